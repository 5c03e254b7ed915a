package app.api2

import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.TopPageResp
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.course.UserLatestActBean
import com.quanetia.xindao.entity.course.UserMoodRcBean
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.mood.MoodAskResp
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodPublishBody
import com.quanetia.xindao.entity.mood.MoodListItemBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.mood.MoodWarehouseBean
import com.quanetia.xindao.entity.mood.SubTagReq
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.resonance.UserMoodBriefResp
import com.quanetia.xindao.entity.resonance.UserMoodDiaryBean
import com.quanetia.xindao.entity.user.UserInfoBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 心情相关
 */
interface MoodApi {

    // =============== 列表 ===============

    /**
     * 心情列表
     */
    @GET("message/list")
    suspend fun moodList(
        @Query("action") action: Int,
        @Query("id") id: String?,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<PageResp<MoodBean>>

    /**
     * v6 推荐列表
     */
    @GET("message/recommend/list/v6")
    suspend fun recommendList(
        @Query("id") id: String? = null,
        @Query("type") type: Int? = null,
        @Query("version") version: Int = 4,
        @Query("pageSize") pageSize: Int = 12,
    ): ResponseEntity<TopPageResp<MultiContentBean>>

    /**
     * v3 收藏列表
     */
    @GET("message/collected/list/v3")
    suspend fun collectList(
        @Query("type") type: Int = 1,
        @Query("id") id: String? = null,
        @Query("targetType") targetType: Int? = null,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<PageResp<MultiContentBean>>

    /**
     * 心情仓库列表
     */
    @GET("message/mood/list")
    suspend fun moodWarehouseList(
        @Query("date") date: String? = null,
        @Query("id") id: String? = null,
        @Query("pageSize") pageSize: Int = 35,
    ): ResponseEntity<MoodWarehouseBean>

    /**
     * v5 主页列表
     */
    @GET("message/user/home/v5")
    suspend fun userHomeMessageList(
        @Query("category") category: Int? = null,
        @Query("uuid") uuid: String,
        @Query("id") id: String? = null,
        @Query("type") type: Int? = null,
        @Query("pageSize") pageSize: Int = 6,
    ): ResponseEntity<PageResp<MultiContentBean>>

    // =============== 心情 ===============

    /**
     * v2 详情
     */
    @GET("message/get/V2")
    suspend fun getMood(@Query("id") id: String): ResponseEntity<MoodBean>

    /**
     * 获取简要信息
     */
    @GET("message/brief/get")
    suspend fun getMoodBrief(@Query("id") id: String): ResponseEntity<MoodBean>

    /**
     * v2 获取周报
     */
    @GET("message/mood/weekly/report/v2")
    suspend fun getWeeklyReport(@Query("startDate") startDate: String): ResponseEntity<WeekReportMeta?>

    /**
     * 查询情绪子标签
     */
    @POST("mood/queryMoodSubtag")
    suspend fun listSubTags(@Body subTagReq: SubTagReq): ResponseEntity<List<MoodTagBean>>

    /**
     * 查询情绪标签列表
     */
    @GET("prop/tag/list")
    suspend fun listMoodTags(@Query("type") type: Int): ResponseEntity<List<MoodTagBean>>

    /**
     * 发布
     */
    @POST("message/publish")
    suspend fun publishMood(@Body bean: MoodPublishBody): ResponseEntity<MoodBean?>

    /**
     * 编辑
     */
    @POST("message/edit")
    suspend fun editMood(@Body bean: MoodPublishBody): ResponseEntity<MoodBean?>

    /**
     * 删除
     */
    @GET("message/delete")
    suspend fun deleteMessage(@Query("id") id: String): ResponseEntity<Any>

    /**
     * 收藏
     */
    @GET("message/collect")
    suspend fun collectMessage(
        @Query("id") id: String,
        @Query("type") type: String,
    ): ResponseEntity<Any>

    /**
     * 点赞
     */
    @GET("message/like")
    suspend fun likeMessage(
        @Query("id") id: String,
        @Query("type") type: String,
    ): ResponseEntity<Any>

    // =============== 评论 ===============

    /**
     * 列表
     */
    @GET("message/comment/list/v2")
    suspend fun listComments(@Query("id") id: String): ResponseEntity<List<CommentItemBean>>

    /**
     * 发布
     */
    @POST("message/comment")
    suspend fun postComment(@Body comment: CommentBody): ResponseEntity<Any>

    /**
     * 取消评论
     */
    @GET("message/comment/cancel")
    suspend fun cancelComment(@Query("id") id: String): ResponseEntity<Any>

    /**
     * 点赞
     */
    @GET("message/comment/like")
    suspend fun likeComment(@Query("id") id: String, @Query("type") type: String): ResponseEntity<Any>

    // =============== 用户 ===============

    /**
     * v2 用户今日状态
     */
    @GET("daily/queryMoodDailyRecord/V2")
    suspend fun getMoodDailyRecord(): ResponseEntity<UserMoodBriefResp?>

    /**
     * 用户信息 uniqueNo
     */
    @GET("user/info/uniqueNo/get")
    suspend fun getUserByUniqueNo(@Query("uniqueNo") uniqueNo: String): ResponseEntity<UserInfoBean>

    /**
     * 用户信息 uuid
     */
    @GET("user/info/uuid/get")
    suspend fun getUserByUuid(@Query("uuid") uuid: String): ResponseEntity<UserInfoBean>

    /**
     * 用户最新活动
     */
    @GET("user/activity/latest")
    suspend fun getLatestActivity(@Query("uuid") uuid: String): ResponseEntity<UserLatestActBean>

    /**
     * 查看用户的黑名单
     */
    @GET("user/blacklist/get")
    suspend fun getBlacklist(): ResponseEntity<List<UserInfoBean>>

    /**
     * 获取个人资料容器信息
     */
    @GET("user/container/get")
    suspend fun getContainers(): ResponseEntity<List<ContainerBean>>

    /**
     * 查询道具容器列表
     */
    @GET("prop/container/list")
    suspend fun listPropContainers(): ResponseEntity<List<ContainerBean>>

    // =============== 匹配 ===============

    /**
     * 心情问询
     */
    @GET("match/message/moodAsk")
    suspend fun getMoodAsk(
        @Query("messageId") messageId: String,
        @Query("weather") weather: Int,
        @Query("currentTime") currentTime: String = DateTimeUtils.getCurrentDayPeriod(),
    ): ResponseEntity<MoodAskResp?>

    /**
     * 匹配商品列表
     */
    @GET("store/product/match/list")
    suspend fun listMatchedProducts(): ResponseEntity<List<UserMoodRcBean>?>

    /** The mood report of a day ([day]: a time of that day): its moods, and the one not read yet. */
    @GET("daily/report/detail")
    suspend fun getDailyReport(@Query("day") day: Long): ResponseEntity<UserMoodDiaryBean>

    /** Shares a day's report (its mood's id): the report becomes shared (2). */
    @GET("daily/report/share")
    suspend fun shareReport(@Query("id") id: String): ResponseEntity<Any>

    /** The recommended moods after [id] (null: the first page), of the topics [topicIds] (null: all). */
    @GET("message/recommend/mood/list")
    suspend fun recommendMoodList(@Query("id") id: String?, @Query("topicIds") topicIds: String?): ResponseEntity<TopPageResp<MoodListItemBean>>
}
