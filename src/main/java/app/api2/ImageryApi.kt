/*
 * Declares Retrofit GET endpoints for a user's imagery. They list and detail materials, buy one,
 * wear a set, toggle face display, refresh the upper image, read what a user wears and fetch an
 * update time. Every call suspends and returns a ResponseEntity. The write actions return Any,
 * while buying returns a BuyProdResult.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.furniture.LatestTime
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import retrofit2.http.GET
import retrofit2.http.Query

interface ImageryApi {

    /**
     * 获取形象材料列表
     */
    @GET("personal/image/list/v3")
    suspend fun getImageryList(
        @Query("category") category: Int = 1,
        @Query("type") type: Int
    ): ResponseEntity<PageResp<ImageryMaterialBean>>

    /**
     * 更新上身形象
     */
    @GET("user/upperImg/update")
    suspend fun updateUpperImg() : ResponseEntity<Any>

    /**
     * 显示/隐藏脸 (1 显示, 0 隐藏)
     */
    @GET("user/faceShow/update")
    suspend fun switchFaceShow(@Query("faceShow") faceShow: Int): ResponseEntity<Any>

    /**
     * 获取材料详情
     */
    @GET("personal/image/detail")
    suspend fun getImageryDetail(
        @Query("id") id: String?,
    ): ResponseEntity<ImageryMaterialBean>

    /**
     * 佩戴形象
     */
    @GET("personal/image/wear")
    suspend fun wear(
        @Query("materialIdList") materialIdList: String?,
        @Query("headImg") headImg: String?,
        @Query("hideHeadImg") hideHeadImg: String?,
        @Query("upperImg") upperImg: String? = null,
        @Query("hideUpperImg") hideUpperImg: String? = null,
    ): ResponseEntity<Any>

    /**
     * 获取用户佩戴的形象
     */
    @GET("personal/image/user/list")
    suspend fun getUserImageryList(
        @Query("uuid") uuid: String
    ): ResponseEntity<UserImageryBean>

    /**
     * 购买形象
     */
    @GET("personal/image/buy/v2")
    suspend fun buyImagery(
        @Query("materialId") materialId: String
    ): ResponseEntity<BuyProdResult>

    /**
     * 佩戴形象 (形象、背景、贴纸与截图)
     */
    @GET("personal/image/wear/v2")
    suspend fun wearImagery(
        @Query("id") id: String,
        @Query("backId") backId: String,
        @Query("stickerIds") stickerIds: String,
        @Query("cSingle") cSingle: String,
        @Query("cProfile") cProfile: String
    ): ResponseEntity<Any>

    /**
     * 形象更新时间
     */
    @GET("personal/image/new/time")
    suspend fun getImageryNewTime(): ResponseEntity<LatestTime>
}
