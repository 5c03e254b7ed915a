/*
 * Declares the Retrofit endpoints for drawn images. They page existing draw records, list entries
 * that have no image yet, start, retry, save or repeat a draw, and fetch one draw's detail or a
 * user's drawn images. The paged calls send a nullable id that is dropped from the query when
 * null, and they ask for 20 items per page by default. executeDraw and updateDrawImage post bodies
 * that the converter serializes.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.visualize.DrawResultBean
import com.quanetia.xindao.entity.visualize.VslDrawBody
import com.quanetia.xindao.entity.visualize.VslDrawInfoBean
import com.quanetia.xindao.entity.visualize.VslUpdateBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * executeDraw and retryDraw both yield a DrawResultBean. retryDraw, drawAnother and
 * getDrawImageDetail send their argument under the drawId key. moodList also needs an integer
 * action. getPersonalDrawImages returns a plain list rather than a PageResp.
 */
interface VisualizeApi {

    /**
     *  图片形象美化列表
     */
    @GET("message/draw/img/page")
    suspend fun paintRecords(
        @Query("lastRecordId") id: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<VslDrawInfoBean>>

    /**
     *  查询心流列表-未生成形象
     */
    @GET("user/message/lastest/undraw/v2")
    suspend fun moodList(
        @Query("action") action: Int,
        @Query("id") id: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<MoodBean>?>

    /**
     *  创建画像
     */
    @POST("message/draw/execute")
    suspend fun executeDraw(
        @Body meta: VslDrawBody
    ): ResponseEntity<DrawResultBean>

    /**
     *  保存画像
     */
    @POST("message/draw/img/update")
    suspend fun updateDrawImage(
        @Body meta: VslUpdateBody
    ): ResponseEntity<Any>

    /**
     *  画像重新生成
     */
    @GET("message/draw/execute/retry")
    suspend fun retryDraw(
        @Query("drawId") drawId: String?,
    ): ResponseEntity<DrawResultBean>

    /**
     *  图片形象详情
     */
    @GET("message/draw/img/detail")
    suspend fun getDrawImageDetail(
        @Query("drawId") id: String,
    ): ResponseEntity<VslDrawInfoBean?>

    /**
     *  再画一张
     */
    @GET("message/draw/img/drawAnother")
    suspend fun drawAnother(
        @Query("drawId") id: String,
    ): ResponseEntity<String>

    /**
     *  个人资料页使用-图片形象列表
     */
    @GET("message/draw/img/personal/list")
    suspend fun getPersonalDrawImages(
        @Query("uuid") uuid: String?,
    ): ResponseEntity<List<VslDrawInfoBean>>

}
