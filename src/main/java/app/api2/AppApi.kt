/*
 * Declares a Retrofit service in which each suspend function maps to one HTTP endpoint relative to
 * the client's base URL and returns the decoded body wrapped in ResponseEntity. Callers must
 * invoke these from a coroutine, and the methods keep no state between calls. The upload methods
 * pair a custom annotation with a Map or List of File as the body, so how those bodies are encoded
 * is decided by the converters the Retrofit client is built with.
 */
package app.api2

import com.quanetia.xindao.entity.CheckWordBean
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.StInfoBody
import com.quanetia.xindao.entity.UserSwitchConfBean
import com.quanetia.xindao.entity.annoce.UpLoadFileType
import com.quanetia.xindao.entity.annoce.UpLoadListFileType
import com.quanetia.xindao.entity.furniture.BalanceAmount
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import java.io.File

interface AppApi {


    @GET("user/coin/get/v2")
    suspend fun getCoinBalance(): ResponseEntity<BalanceAmount>


    /**
     * 图片上传接口
     * type:上传图片占比
     * pictureType:图片用途
     * width 图片宽度
     * height 图片高度
     * picture 图片多张Map<图片desc，图片内容>
     */
    @JvmSuppressWildcards
    @UpLoadFileType
    @POST("bootstrap/picture/upload")
    suspend fun uploadPicture(
        @Query("type") type: Int,
        @Query("pictureType") pictureType: String,
        @Query("width") width: Int,
        @Query("height") height: Int,
        @Body picture: Map<String, File>
    ): ResponseEntity<PictureEntity>


    /**
     * 上传图片的接口
     */
    @JvmSuppressWildcards
    @UpLoadListFileType
    @POST("bootstrap/picture/batch/upload")
    suspend fun uploadPictureBatch(
        @Query("typeList") type: String,
        @Query("pictureTypeList") pictureType: String,
        @Query("widthList") width: String,
        @Query("heightList") height: String,
        @Query("checkList") check: String,
        @Body picture: List<Pair<String, File>>
    ): ResponseEntity<MutableList<PictureEntity>>


    /**
     * Takes the same List<Pair<String, File>> body shape and list annotation as
     * uploadPictureBatch, but sends no query parameters.
     */
    @JvmSuppressWildcards
    @UpLoadListFileType
    @POST("file/uploadToLocal")
    suspend fun uploadFilesToLocal(
        @Body logs: List<Pair<String, File>>
    ): ResponseEntity<Any>

    @GET("user/switch/info")
    suspend fun getSwitchInfo(): ResponseEntity<UserSwitchConfBean>


    @POST
    suspend fun postUrl(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>?): ResponseEntity<Any>

    /**
     * Calling this with no argument sends bizVersion=26.
     */
    @GET("bootstrap/biz/upgrade")
    suspend fun versionUpgrade(@Query("bizVersion") bizVersion: Int = 26): ResponseEntity<Any>

    @GET("bootstrap/illegal/report")
    suspend fun reportIllegal(@Query("id") id: String, @Query("type") type: Int, @Query("sourceType") sourceType: Int): ResponseEntity<Any>

    @POST("data/receive/log")
    suspend fun reportLog(@Body data: StInfoBody): ResponseEntity<Any>

    @POST("bootstrap/word/check/v2")
    suspend fun checkWordV2(@Body word: CheckWordBean): ResponseEntity<Any>


    @POST("bootstrap/friend/word/check/v2")
    suspend fun checkFriendWord(@Body word: CheckWordBean): ResponseEntity<Any>

    /**
     * This method and checkWordResult post to the same v3 path; they differ only in the response
     * type, Any here versus CheckWordBean there.
     */
    @POST("bootstrap/word/check/v3")
    suspend fun checkWordStatus(@Body word: CheckWordBean): ResponseEntity<Any>


    @POST("bootstrap/word/check/v3")
    suspend fun checkWordResult(@Body word: CheckWordBean): ResponseEntity<CheckWordBean>

    /**
     * GET counterpart of postUrl, which also takes its whole target from url.
     */
    @GET
    suspend fun getUrl(@Url url: String): ResponseEntity<Any>


}
