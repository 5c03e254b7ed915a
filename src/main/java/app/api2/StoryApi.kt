package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.VideoBarrageResp
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.entity.travel.TravelBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 故事、评论与话题接口
 */
interface StoryApi {
    /**
     * 获取评论列表
     */
    @GET("story/comment/list")
    suspend fun getCommentList(
        @Query("storyId") postsId: String,
        @Query("type") type: Int,
        @Query("action") action: Int,
        @Query("lastId") lastId: String? = null,
        @Query("pageSize") pageSize: Int = 10
    ): ResponseEntity<PageResp<PostCommentBean>>

    /**
     * 发布评论、回复、@回复
     */
    @POST("story/comment")
    suspend fun publishComment(
        @Body comment: PublishCommentBody
    ): ResponseEntity<PostCommentBean>

    /**
     * 删除评论
     */
    @GET("story/comment/delete")
    suspend fun deleteComment(
        @Query("commentId") id: String
    ): ResponseEntity<Any>

    /**
     * 查询评论详细信息
     */
    @GET("story/comment/info")
    suspend fun getCommentInfo(
        @Query("commentId") id: String
    ): ResponseEntity<PostCommentBean>


    /**
     * 获取树洞 barrage
     */
    @GET("story/get/barrage")
    suspend fun travelBarrage(
        @Query("id") code: String,
        @Query("commentId") id: String? = null,
        @Query("pageSize") pageSize: Int = 20
    ): ResponseEntity<VideoBarrageResp>

    /**
     * 树洞点赞/取消点赞
     */
    @GET("story/like")
    suspend fun likeTravel(
        @Query("type") type: Int,
        @Query("status") status: Int,
        @Query("targetId") targetId: String
    ): ResponseEntity<Any>

    /**
     * 故事新增
     */
    @POST("story/insert")
    suspend fun addTravel(
        @Body travel: TravelBody
    ): ResponseEntity<Any>

    /**
     * 树洞信息
     */
    @GET("story/get/info")
    suspend fun getTravelInfo(
        @Query("storyId") storyId: String
    ): ResponseEntity<TravelBean>

    /**
     * 删除树洞
     */
    @GET("story/delete")
    suspend fun deleteTravel(
        @Query("storyId") id: String
    ): ResponseEntity<Any>

    /**
     * 获取树洞编辑信息
     */
    @GET("story/get/update/info")
    suspend fun getTravelUpdateInfo(
        @Query("storyId") storyId: String
    ): ResponseEntity<TravelBean>

    /**
     * 树洞更新
     */
    @POST("story/update")
    suspend fun updateTravel(
        @Body diff: TravelBody
    ): ResponseEntity<Any>

    /**
     * ”话题“首页树洞分页列表
     */
    @GET("story/get/list")
    suspend fun topicTravels(
        @Query("topicId") id: String,
        @Query("type") type: Int,
        @Query("heatSeq") heatSeq: Long?,
        @Query("lastTime") lastTime: Long?,
        @Query("pageSize") pageSize: Int = 10
    ): ResponseEntity<PageResp<TravelBean>>

    /**
     * “话题”列表
     */
    @GET("story/get/all/topic")
    suspend fun getAllTopics(): ResponseEntity<List<TopicBean>>

    /**
     * “话题”信息
     */
    @GET("story/get/topic/info")
    suspend fun getTopicInfo(
        @Query("topicId") id: String
    ): ResponseEntity<TopicBean>

}
