/*
 * Declares the Retrofit endpoints for the resonance and fire features: lists and overview, detail
 * lookups, likes, comments, tool use, recommended articles and publishing. Reads are GET requests
 * with query parameters, while the comment, tool and publish calls send a request object as the
 * POST body. Each method is a suspend function returning its decoded payload inside
 * ResponseEntity. The interface keeps no state; the ids, uuids and indexes it sends are supplied
 * by the caller.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.RecommendArticleListBean
import com.quanetia.xindao.entity.mood.CommonResult
import com.quanetia.xindao.entity.pray.UsePrayBody
import com.quanetia.xindao.entity.resonance.FireCommentBody
import com.quanetia.xindao.entity.resonance.FirePublishBody
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.resonance.ResonanceDetailResp
import com.quanetia.xindao.entity.resonance.ResonanceResp
import com.quanetia.xindao.entity.resonance.ResonancesResp
import com.quanetia.xindao.entity.resonance.UserResonancesResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Optional parameters such as role in getResonanceDetail are left out of the URL when null,
 * because Retrofit skips null query values; submitResonance sends type 1 unless the caller
 * overrides it.
 */
interface ResonanceApi {

    /**
     * 共鸣火种列表
     */
    @GET("match/message/list/v3")
    suspend fun getResonanceList(): ResponseEntity<ResonancesResp>

    /**
     * 最近留言
     */
    @GET("fire/overview")
    suspend fun getFireOverview(): ResponseEntity<LatestResonancesResp>

    /**
     * 火种详情/共鸣详情
     */
    @GET("match/message/detail/v3")
    suspend fun getResonanceDetail(
        @Query("id") id: String,
        @Query("role") role: String? = null
    ): ResponseEntity<ResonanceDetailResp>

    /**
     * 共鸣提示
     */
    @GET("match/message/user/tips")
    suspend fun getUserResonanceTips(
        @Query("uuid") uuid: String
    ): ResponseEntity<UserResonancesResp>

    /**
     * 用户共鸣详情
     */
    @GET("match/message/user/detailV2")
    suspend fun getUserResonanceDetail(
        @Query("uuid") uuid: String,
        @Query("index") index: Int
    ): ResponseEntity<ResonanceDetailResp>

    /**
     * 火种点赞
     */
    @GET("match/message/like")
    suspend fun submitResonance(
        @Query("id") id: String,
        @Query("type") type: Int = 1
    ): ResponseEntity<ResonanceResp>

    /**
     * 火种评论
     */
    @POST("match/message/fire/comment")
    suspend fun submitFireComment(@Body bean: FireCommentBody): ResponseEntity<CommonResult>

    /**
     * 火种使用工具
     */
    @POST("fire/tool/use")
    suspend fun useTool(@Body pray: UsePrayBody): ResponseEntity<Any>

    /**
     * 推荐文章
     */
    @GET("article/recommend/list")
    suspend fun getRecommendArticles(): ResponseEntity<RecommendArticleListBean>

    /**
     * Publishes by POSTing a FirePublishBody to the touch/fire path; like submitFireComment, it
     * returns a CommonResult inside ResponseEntity, so callers read the outcome from that wrapper.
     */
    @POST("match/message/touch/fire")
    suspend fun touchFire(@Body bean: FirePublishBody): ResponseEntity<CommonResult>
}
