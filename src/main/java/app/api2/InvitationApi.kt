/*
 * Declares Retrofit GET endpoints that list invitation products and unlock or receive an
 * invitation set, each suspending and returning a ResponseEntity.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.invitation.InviteResp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Unlock and receive both name the set by the same setId query string and return Any.
 */
interface InvitationApi {
    /**
     * 邀请产品列表
     */
    @GET("invitation/product/list")
    suspend fun getInviteProducts(): ResponseEntity<InviteResp>

    /**
     * 解锁邀请套装
     */
    @GET("invitation/product/set/unlock")
    suspend fun unlockInviteSet(@Query("setId") setId: String): ResponseEntity<Any>

    /**
     * 领取邀请
     */
    @GET("invitation/receive")
    suspend fun receiveInvite(@Query("setId") setId: String): ResponseEntity<Any>
}
