/*
 * Declares the Retrofit contract for article endpoints: listing, detail, likes, favourites,
 * comments, rewards and video barrage. Each method is a suspend function that Retrofit turns into
 * one HTTP request, returning the decoded body wrapped in ResponseEntity. Paging uses cursors
 * rather than page numbers: the list, comment and barrage calls take the last seen id (for
 * articles also the time and type), and Retrofit drops a null cursor from the query string. Like,
 * collect and comment-like each send a type query value that defaults to 1 unless the caller
 * passes another.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.entity.article.ArticleCommentList
import com.quanetia.xindao.entity.article.ArticlePageResp
import com.quanetia.xindao.entity.article.VideoBarrageResp
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations, and the paths have no leading
 * slash, so they resolve relative to the client's base URL.
 */
interface ArticleApi {

    /**
     * 文章列表
     */
    @GET("article/list/v3")
    suspend fun getArticleListV3(
        @Query("lastId") lastId: String? = null,
        @Query("lastTime") lastTime: Long? = null,
        @Query("lastType") lastType: String? = null,
        @Query("pageSize") pageSize: Int = 16
    ): ResponseEntity<ArticlePageResp>

    /**
     * 文章详情
     */
    @GET("article/detail")
    suspend fun getArticleDetail(@Query("articleId") articleId: String): ResponseEntity<ArticleBean>

    /**
     * 文章点赞
     * @param articleId 文章id
     */
    @GET("article/like")
    suspend fun likeArticle(
        @Query("articleId") articleId: String,
        @Query("type") type: Int = 1
    ): ResponseEntity<Any>

    /**
     * 文章收藏
     * @param articleId 文章id
     */
    @GET("article/collect")
    suspend fun collectArticle(
        @Query("articleId") articleId: String,
        @Query("type") type: Int = 1
    ): ResponseEntity<Any>

    /**
     * 文章评论列表
     */
    @GET("article/comment/list/v3")
    suspend fun getCommentList(
        @Query("articleId") articleId: String,
        @Query("commentId") commentId: String? = null,
        @Query("size") size: Int = 10
    ): ResponseEntity<ArticleCommentList>

    /**
     * 评论点赞
     * @param commentId 评论id
     */
    @GET("article/comment/like")
    suspend fun likeComment(
        @Query("commentId") commentId: String,
        @Query("type") type: Int = 1
    ): ResponseEntity<Any>

    /**
     * 提交评论
     */
    @POST("article/comment/v2")
    suspend fun postComment(@Body comment: CommentBody): ResponseEntity<PostcardComment>

    /**
     * 删除评论
     */
    @GET("article/comment/cancel")
    suspend fun cancelComment(@Query("commentId") commentId: String): ResponseEntity<Any>

    /**
     * 赞赏
     */
    @GET("article/reward")
    suspend fun getArticleReward(): ResponseEntity<ArticleBean>

    /**
     * Loads barrage entries for a video article, with commentId as the cursor: leave it null to
     * omit it from the query, or pass the last received id to continue, with pageSize defaulting
     * to 20.
     */
    @GET("article/video/barrage")
    suspend fun videoBarrage(
        @Query("articleId") articleId: String,
        @Query("commentId") commentId: String? = null,
        @Query("pageSize") pageSize: Int = 20
    ): ResponseEntity<VideoBarrageResp>
}
