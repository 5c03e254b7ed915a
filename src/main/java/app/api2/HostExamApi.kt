/*
 * Declares Retrofit GET endpoints for the host exam flow: its premise, audit statistics, the audit
 * list, one audit's detail, and submitting an audit decision. Every call is a suspend function
 * that returns a ResponseEntity wrapper, so callers must run it from a coroutine.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.host.HostAuditBean
import com.quanetia.xindao.entity.host.HostAuditStatusResp
import com.quanetia.xindao.entity.host.HostExamHomeBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Submitting an audit also uses GET, sending the Long id and an Int type as query parameters, and
 * its reply body is typed only as Any.
 */
interface HostExamApi {

    /**
     * 考核前置条件
     */
    @GET("host/exam/premise")
    suspend fun getExamPremise(): ResponseEntity<HostExamHomeBean>

    /**
     *  考核统计
     */
    @GET("host/exam/audit/stat")
    suspend fun getAuditStatus(): ResponseEntity<HostAuditStatusResp>

    /**
     * 审批列表
     */
    @GET("host/exam/audit/list")
    suspend fun getAuditList(): ResponseEntity<List<HostAuditBean>>

    /**
     * 审批详情
     */
    @GET("host/exam/audit/detail")
    suspend fun getAuditDetail(
        @Query("id") id: Long,
    ): ResponseEntity<HostAuditBean>

    /**
     * 审批
     */
    @GET("host/exam/audit")
    suspend fun submitAudit(
        @Query("id") id: Long,
        @Query("type") type: Int,
    ): ResponseEntity<Any>

}
