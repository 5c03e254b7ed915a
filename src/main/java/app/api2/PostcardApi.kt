package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.MyPostcard
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.entity.postcard.PostcardDetail
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

//TODO 废弃模块
@Deprecated("Deprecated Module")
interface PostcardApi {
    /**
     * 查询心情明信片列表
     */
    @GET("postcard/my/list")
    suspend fun getMyPostcards(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
    ): ResponseEntity<MyPostcard>

    /**
     * 查询心情明信片详情
     */
    @GET("postcard/detail")
    suspend fun getPostcardDetail(@Query("postcardId") postcardId: String): ResponseEntity<PostcardDetail>

    /**
     * 查询心情明信片评论
     */
    @GET("postcard/comment/list")
    suspend fun getComments(@Query("postcardId") postcardId: String): ResponseEntity<List<PostcardComment>>

    /**
     * 评论心情明信片
     */
    @POST("postcard/comment")
    suspend fun postComment(@Body params: CommentBody): ResponseEntity<Any>

    /**
     * 喜欢/取消心情明信片
     */
    @GET("postcard/like")
    suspend fun likePostcard(@Query("postcardId") postcardId: String, @Query("type") type: Int): ResponseEntity<Any>

    /**
     * 喜欢/取消心情明信片评论
     */
    @GET("postcard/comment/like")
    suspend fun likeComment(@Query("commentId") commentId: String, @Query("type") type: Int): ResponseEntity<Any>

    /**
     * 删除我的评论
     */
    @GET("postcard/comment/cancel")
    suspend fun cancelComment(@Query("commentId") commentId: String): ResponseEntity<Any>

    /**
     * 查询明信片
     */
    @GET("postcard/reward")
    suspend fun getReward(@Query("rewardSeq") rewardSeq: Int): ResponseEntity<PostcardDetail>

    /** Puts a user on the black list (type 1: from a comment). */
    @GET("letter/black/add")
    suspend fun addToBlackList(@Query("type") type: Int, @Query("userId") userId: String): ResponseEntity<Any>
}
