/*
 * Declares the gift calls as Retrofit suspend functions: listing available gifts, paging through
 * received gifts, sending, claiming and viewing a given gift by its givenId, and a balance check
 * before sending. sendGift is the only POST and carries a GiftSendBody as its request body, while
 * the rest pass query parameters.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.gift.GiftSendBody
import com.quanetia.xindao.entity.gift.MultiGiftBean
import com.quanetia.xindao.entity.gift.WarmGiftBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In getMyGifts, Retrofit drops the nullable id, aggType and lastCreateTime from the query when
 * they are null, so a call can leave them unset. pageSize defaults to 10. receiveGift and
 * checkBalance send version 2 unless the caller gives another value.
 */
interface GiftApi {
    /**
     * 获取礼物列表
     */
    @GET("gift/list")
    suspend fun getGiftList(): ResponseEntity<List<WarmGiftBean>?>

    /**
     * 获取我接收的礼物
     */
    @GET("gift/agg/list")
    suspend fun getMyGifts(
        @Query("type") type: Int,
        @Query("id") id: String? = null,
        @Query("aggType") aggType: String? = null,
        @Query("lastCreateTime") lastCreateTime: Long? = null,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<PageResp<MultiGiftBean>?>

    /**
     * 送礼物
     */
    @POST("gift/given")
    suspend fun sendGift(@Body gift: GiftSendBody): ResponseEntity<Any>

    /**
     * 领取礼物
     */
    @GET("gift/receive")
    suspend fun receiveGift(
        @Query("givenId") id: String,
        @Query("version") version: Int = 2,
    ): ResponseEntity<WarmGiftBean>

    /**
     * 获取礼物明细
     */
    @GET("gift/detail")
    suspend fun getGiftDetail(
        @Query("givenId") id: String,
    ): ResponseEntity<WarmGiftBean>

    /**
     * 获取礼物余额校验
     */
    @GET("gift/pre/check")
    suspend fun checkBalance(
        @Query("id") id: String,
        @Query("givenType") givenType: Int,
        @Query("receiverUuid") receiverUuid: String,
        @Query("version") version: Int = 2,
    ): ResponseEntity<Any>
}
