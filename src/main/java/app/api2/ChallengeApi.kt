/*
 * Declares a Retrofit service for the daily-challenge backend. Every call is a suspend GET whose
 * arguments travel only as query-string parameters, and whose response body is wrapped in
 * ResponseEntity with a typed payload. Retrofit generates the implementation at runtime from these
 * annotations, so callers must invoke the methods from a coroutine. Kotlin default arguments are
 * filled in by the caller before Retrofit sees the call, so defaulted values such as version or
 * pageSize are always sent, while nullable parameters passed as null are left out of the URL.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.challenge.ChallengeCategory
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.ChallengeDynamicBean
import com.quanetia.xindao.entity.challenge.ChallengeSubListResp
import com.quanetia.xindao.entity.challenge.DailyChallengeRecommend
import com.quanetia.xindao.entity.challenge.DailyMoodListResp
import com.quanetia.xindao.entity.challenge.DailySimpleTextBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.entity.challenge.UserChallengeResp
import com.quanetia.xindao.entity.mood.MoodBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so they resolve against the base URL of whichever Retrofit
 * instance creates this service.
 */
interface ChallengeApi {
    /**
     * Home data and its record list are two separate requests keyed by the same userChallengeId,
     * and nothing here enforces an order between them.
     */
    @GET("daily/challenge/home/v2")
    suspend fun getChallengeHome(
        @Query("userChallengeId") userChallengeId: String,
    ): ResponseEntity<UserChallengeResp>

    @GET("daily/challenge/home/list")
    suspend fun getHomeList(
        @Query("userChallengeId") userChallengeId: String,
    ): ResponseEntity<MutableList<UserChallengeRecordInfo>>

    /** ↓静候 */
    @GET("daily/challenge/music/home")
    suspend fun getMusicHome(
        @Query("userChallengeId") userChallengeId: String,
    ): ResponseEntity<List<UserChallengeRecordInfo>>

    /** 静候试听 */
    @GET("daily/challenge/music/audition")
    suspend fun auditionMusic(
        @Query("userChallengeId") userChallengeId: String,
        @Query("challengeDetailId") challengeDetailId: String,
    ): ResponseEntity<Any>
    ///静候 ↑

    ///历程
    @GET("daily/challenge/loop/message/list")
    suspend fun getLoopMessageList(
        @Query("challengeDetailId") challengeDetailId: String,
        @Query("excludeMsgId") excludeMsgId: String?,
    ): ResponseEntity<DailyChallengeRecommend>


    /**
     * The type code is passed through unchanged for the server to interpret; version defaults to 1
     * here, unlike the list endpoints, which default to 3.
     */
    @GET("daily/challenge/operate")
    suspend fun toggleChallenge(
        @Query("challengeId") challengeId: String,
        @Query("type") type: Int,
        @Query("version") version: Int = 1,
    ): ResponseEntity<ChallengeDetailResp>

    /**
     * Both ids are optional and a null one is dropped from the query, so a call with neither sends
     * the path with no parameters at all.
     */
    @GET("daily/challenge/detail")
    suspend fun getChallengeDetail(
        @Query("challengeId") challengeId: String? = null,
        @Query("userChallengeId") userChallengeId: String? = null
    ): ResponseEntity<ChallengeDetailResp>

    /**
     * With all defaults the query is type=2, page=1, pageSize=30, version=3.
     */
    @GET("daily/challenge/nearList")
    suspend fun getRecommendList(
        @Query("type") type: Int = 2,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 30,
        @Query("version") version: Int = 3,
    ): ResponseEntity<ChallengeSubListResp>

    @GET("daily/challenge/category/list")
    suspend fun getChallengeCategory(@Query("version") version: Int = 3): ResponseEntity<List<ChallengeCategory>>

    /**
     * Unlike getRecommendList, pageSize defaults to 10, and leaving categoryId null sends no
     * categoryId parameter instead of an empty one.
     */
    @GET("daily/challenge/list")
    suspend fun getChallengeList(
        @Query("type") type: Int = 2,
        @Query("categoryId") categoryId: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10,
        @Query("version") version: Int = 3,
    ): ResponseEntity<ChallengeSubListResp>


    /**
     * 获取最新的动态数量
     */
    @GET("daily/challenge/dynamic/count")
    suspend fun getNewContentAmount(
        @Query("challengeId") challengeId: String,
        @Query("timestamp") timestamp: Long? = null
    ): ResponseEntity<ChallengeDynamicBean>

    /**
     * 获取最新的动态列表
     */
    @GET("daily/challenge/dynamic/list")
    suspend fun getNewContent(
        @Query("challengeId") challengeId: String,
        @Query("msgId") msgId: String? = null,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<MoodBean>>

    /**
     * The Kotlin parameter is named dailyId, but the Query annotation, not the parameter name,
     * sets the wire name, so it is sent as userDetailId.
     */
    @GET("daily/challenge/userDetail/updateShared")
    suspend fun updateShared(
        @Query("userDetailId") dailyId: String,
    ): ResponseEntity<Any>

    /**
     * 操作相册挑战
     */
    @GET("daily/challenge/album/operate")
    suspend fun operateAlbum(
        @Query("challengeId") challengeId: String,
        @Query("type") type: Int
    ): ResponseEntity<ChallengeDetailResp>

    /**
     * 获取某个挑战的消息列表
     */
    @GET("daily/challenge/message/list/v2")
    suspend fun getChallengeDailyList(
        @Query("challengeDetailId") challengeDetailId: String,
        @Query("msgId") msgId: String? = null,
        @Query("pageSize") pageSize: Int = 10
    ): ResponseEntity<DailyMoodListResp>

    @GET("daily/challenge/album/home")
    suspend fun getAlbumHome(
        @Query("userChallengeId") userChallengeId: String,
    ): ResponseEntity<ChallengeDetailResp>

    /**
     * Uses the userDailyChallenge path prefix rather than daily/challenge; the weather text is
     * URL-encoded by Retrofit as a query value.
     */
    @GET("userDailyChallenge/weather/change")
    suspend fun changeWeather(
        @Query("challengeId") challengeId: String,
        @Query("weather") weather: String
    ): ResponseEntity<Any>


    /**
     * When uuid is null it is omitted from the query, while version is always sent and defaults to
     * 2.
     */
    @GET("daily/challenge/latest")
    suspend fun getUserRecentChallenge(
        @Query("uuid") uuid: String? = null,
        @Query("version") version: Int = 2
    ): ResponseEntity<MoodDailyChallengeBean>

    /**
     * The parameter is named challengeId but is sent as userChallengeId, so callers must pass a
     * user-challenge id.
     */
    @GET("userDailyChallenge/certificate/shared")
    suspend fun shareCertificate(
        @Query("userChallengeId") challengeId: String
    ): ResponseEntity<Any>

    /**
     * Takes no paging parameters, so the whole list arrives in one response.
     */
    @GET("daily/challenge/barrage/list")
    suspend fun getBarrageList(
        @Query("challengeId") challengeId: String
    ): ResponseEntity<List<DailySimpleTextBean>>
}
