/*
 * Declares the HTTP endpoints for islands, their posts, comments and goods, and their chat groups,
 * as a Retrofit interface whose implementation Retrofit generates at runtime. Every method is a
 * suspend function, so callers must run it in a coroutine, and under Retrofit's suspend support a
 * non-2xx status surfaces as a thrown HttpException rather than as a returned value. Each
 * successful answer is unwrapped into a ResponseEntity around the typed payload. Most calls are
 * GETs whose arguments travel as query parameters. The three POSTs send a body object that the
 * Retrofit converter serializes. Paged lists take a cursor from the previous page, such as a time,
 * a message sequence or an id.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.TopPageResp
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.quanetia.xindao.entity.user.ContentAmountBean
import com.quanetia.xindao.entity.island.GoodPublishBody
import com.quanetia.xindao.entity.island.GroupApplyBody
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.island.IslandMetaBean
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.island.PostCountBean
import com.quanetia.xindao.entity.island.PostGoodBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostPublishBody
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.island.PublishCommentBody
import com.quanetia.xindao.entity.island.TpIslandApplyBean
import com.quanetia.xindao.entity.island.UserGroupMeta
import com.quanetia.xindao.entity.island.UserWelcomeHistoryMeta
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GroupIslandApi {
    @GET("group/island/category/list")
    suspend fun getCategoryList(@Query("id") id: String?): ResponseEntity<List<CategoryBean>>

    @GET("group/island/detail")
    suspend fun getIslandDetail(@Query("id") id: String): ResponseEntity<PostIslandBean>

    @GET("group/island/following/list")
    suspend fun getFollowingList(): ResponseEntity<List<IslandMetaBean>>

    /**
     * Unlike the other actions, this one reads its result as a plain String payload, and id is
     * omitted from the query when null.
     */
    @GET("group/island/following")
    suspend fun getFollowing(@Query("type") type: Int, @Query("id") id: String?): ResponseEntity<String>

    @GET("group/island/discovery/list")
    suspend fun getDiscoveryList(@Query("type") type: Int): ResponseEntity<List<IslandMetaBean>>

    /**
     * The three lists each travel as one string value, so any joining of several entries into that
     * string must happen before the call.
     */
    @GET("group/island/following/count")
    suspend fun getFollowingCounts(
        @Query("typeList") typeList: String,
        @Query("idList") idList: String,
        @Query("timestampList") timestampList: String
    ): ResponseEntity<List<PostCountBean>>

    /**
     * lastTime is the paging cursor and is dropped from the query when null, as is categoryId.
     * Callers that omit pageSize send 10, and the page comes back as a TopPageResp.
     */
    @GET("group/island/posts/list/v2")
    suspend fun getContentList(
        @Query("id") id: String?,
        @Query("type") type: Int,
        @Query("categoryId") categoryId: Int?,
        @Query("lastTime") lastTime: Long?,
        @Query("pageSize") pageSize: Int = 10,
    ): ResponseEntity<TopPageResp<MultiContentBean>>

    @GET("group/island/posts/detail")
    suspend fun getPostDetail(@Query("postsId") postsId: String): ResponseEntity<PostsDetailBean>

    /**
     * Both filters default to null, so groupChatList() with no arguments sends no query
     * parameters, and passing only topicId sends just that one.
     */
    @GET("group/island/group/list")
    suspend fun groupChatList(@Query("islandId") islandId: String? = null, @Query("topicId") topicId: String? = null): ResponseEntity<List<IslandChatGroupBean>>

    /**
     * The answer uses the same IslandChatGroupBean list type as groupChatList, keyed here by a
     * single required postId.
     */
    @GET("group/island/share/list")
    suspend fun getShareList(@Query("postId") postId: String): ResponseEntity<List<IslandChatGroupBean>>

    @GET("group/join/v2")
    suspend fun joinGroup(@Query("groupId") groupId: String): ResponseEntity<Any>

    @GET("group/spectator/exit/v2")
    suspend fun exitSpectator(@Query("groupId") groupId: String): ResponseEntity<Any>

    /** An island admin's [operation] on the member [userId] of [groupId]. */
    @GET("group/island/group/operate")
    suspend fun operateGroup(
        @Query("groupId") groupId: String,
        @Query("op") operation: Int,
        @Query("userId") userId: String
    ): ResponseEntity<Any>

    @GET("group/joined/group")
    suspend fun getJoinedGroups(): ResponseEntity<List<IslandChatGroupBean>>

    @GET("group/base/list")
    suspend fun getGroupsByIds(@Query("groupIds") groupIds: String): ResponseEntity<List<IslandChatGroupBean>>

    @GET("group/detail")
    suspend fun getGroupDetail(@Query("groupId") groupId: String): ResponseEntity<IslandChatGroupBean>

    /**
     * The message to roll back is named by its group plus its sequence number, passed as a Long.
     */
    @GET("group/msg/rollback/v2")
    suspend fun rollbackMessage(
        @Query("groupId") groupId: String,
        @Query("msgSeq") msgSeq: Long
    ): ResponseEntity<Any>

    /**
     * The report names the message by group, sequence and uuid together, and all four values are
     * required, so none can be dropped from the query.
     */
    @GET("group/msg/report")
    suspend fun reportMessage(
        @Query("groupId") groupId: String,
        @Query("msgSeq") msgSeq: String,
        @Query("uuid") uuid: String,
        @Query("type") type: Int
    ): ResponseEntity<Any>

    /**
     * uuid defaults to null and is then omitted, so a call with only groupId and type sends no
     * member id.
     */
    @GET("group/admin/operation/v2")
    suspend fun opMember(
        @Query("groupId") groupId: String,
        @Query("type") type: Int,
        @Query("uuid") uuid: String? = null,
    ): ResponseEntity<Any>

    /**
     * Paging runs backwards by lastMsgSeq. A null cursor sends none, and each page holds 20
     * entries unless pageSize is given.
     */
    @GET("group/msg/list/v2")
    suspend fun requestHistory(
        @Query("groupId") groupId: String,
        @Query("lastMsgSeq") lastMsgSeq: Long?,
        @Query("pageSize") pageSize: Int = 20
    ): ResponseEntity<PageResp<ChatHistoryBean>>

    /**
     * The only call typed to allow a null payload, so the data inside the ResponseEntity may be
     * absent on success.
     */
    @POST("group/island/posts/publish/v2")
    suspend fun publishPost(@Body body: PostPublishBody): ResponseEntity<Any?>

    @GET("group/island/posts/edit")
    suspend fun editPost(@Query("islandId") islandId: String, @Query("postsId") postsId: String): ResponseEntity<Any>

    @GET("group/island/posts/delete")
    suspend fun deletePost(@Query("postsId") postsId: String): ResponseEntity<Any>

    /**
     * lastId is the cursor from the previous page and defaults to null, which leaves it out. type
     * and action are required, and pageSize defaults to 10.
     */
    @GET("group/island/comment/list")
    suspend fun getCommentList(
        @Query("postsId") postsId: String,
        @Query("type") type: Int,
        @Query("action") action: Int,
        @Query("lastId") lastId: String? = null,
        @Query("pageSize") pageSize: Int = 10
    ): ResponseEntity<PageResp<PostCommentBean>>

    /**
     * The posted body comes back read as a PostCommentBean, the same type that getCommentList
     * pages through.
     */
    @POST("group/island/posts/comment")
    suspend fun publishComment(@Body comment: PublishCommentBody): ResponseEntity<PostCommentBean>

    @GET("group/island/comment/like")
    suspend fun likeComment(
        @Query("commentId") commentId: String,
        @Query("type") type: Int
    ): ResponseEntity<Any>

    @GET("group/island/comment/delete")
    suspend fun deleteComment(@Query("commentId") commentId: String): ResponseEntity<Any>

    /**
     * hotScore is always sent, as 50 when the caller gives none.
     */
    @GET("group/identity/addHot")
    suspend fun addHot(
        @Query("postId") postId: String,
        @Query("type") type: Int,
        @Query("hotScore") hotScore: Int = 50
    ): ResponseEntity<Any>

    /**
     * The contributed goods come back as a RecommendGoodBean.
     */
    @POST("group/island/goods/contribute")
    suspend fun contributeGoods(@Body good: GoodPublishBody): ResponseEntity<RecommendGoodBean>

    @GET("group/island/goods/tag/list")
    suspend fun getGoodsTags(): ResponseEntity<List<String>>

    @GET("group/island/goods/get")
    suspend fun getGoodsDetail(@Query("goodsId") goodsId: String): ResponseEntity<PostGoodBean>

    @GET("group/island/posts/collect")
    suspend fun collectPost(@Query("postsId") postsId: String, @Query("type") type: Int): ResponseEntity<Any>

    @GET("group/island/goods/collect")
    suspend fun collectGoods(@Query("goodsId") goodsId: String, @Query("type") type: Int): ResponseEntity<Any>

    /** 当前用户的笔记数量与收藏数量 */
    @GET("group/island/content/amount")
    suspend fun getContentAmount(): ResponseEntity<ContentAmountBean>

    @GET("group/island/posts/like")
    suspend fun likePost(@Query("postsId") postsId: String, @Query("type") type: Int): ResponseEntity<Any>

    @GET("group/island/comment/detail")
    suspend fun getCommentDetail(@Query("commentId") commentId: String): ResponseEntity<PostCommentBean>

    @GET("group/island/hotList")
    suspend fun getHotComments(
        @Query("islandId") islandId: String?,
        @Query("type") type: Int
    ): ResponseEntity<List<HotCommentBean>>

    @GET("group/welcome/collect")
    suspend fun collectWelcome(
        @Query("groupId") groupId: String,
        @Query("uuid") uuid: String
    ): ResponseEntity<Any>

    @GET("group/identity/offshelf")
    suspend fun offShelfPost(@Query("postId") postId: String, @Query("type") type: Int): ResponseEntity<Any>

    /**
     * This three-argument overload goes to offComment and sends a status. The two-argument
     * overload below shares the name but hits a different path, and Kotlin picks between them by
     * argument count alone.
     */
    @GET("group/identity/offComment")
    suspend fun updateCommentStatus(
        @Query("commentId") commentId: String,
        @Query("type") type: Int,
        @Query("status") status: Int
    ): ResponseEntity<Any>

    /** Adds heat to a post (the report menu's 加热度), by its id and the config's hotValidType. */
    @GET("group/identity/hot")
    suspend fun updateCommentStatus(
        @Query("id") id: String,
        @Query("type") type: Int
    ): ResponseEntity<Any>

    @GET("group/list/delete")
    suspend fun removeGroupFromList(@Query("id") id: String?): ResponseEntity<Any>

    /**
     * timeStamp is dropped from the query when null.
     */
    @GET("group/welcome/list")
    suspend fun getWelcomeHistory(
        @Query("groupId") groupId: String,
        @Query("timeStamp") timeStamp: Long?
    ): ResponseEntity<UserWelcomeHistoryMeta>

    /**
     * The payload type is nullable, so a successful answer may carry no UserGroupMeta.
     */
    @GET("group/island/group/personal")
    suspend fun getUserGroup(@Query("uuid") uuid: String): ResponseEntity<UserGroupMeta?>

    @POST("group/island/apply")
    suspend fun applyGroup(@Body body: GroupApplyBody): ResponseEntity<Any>

    /**
     * status defaults to null and is then left out, so the server receives only groupId.
     */
    @GET("group/member/list/v3")
    suspend fun getGroupMembers(
        @Query("groupId") groupId: String,
        @Query("status") status: Int? = null
    ): ResponseEntity<ChatGroupInfo>

    /**
     * lastId has no default and must be passed explicitly, with null leaving it out. Pages hold 12
     * entries unless pageSize is set.
     */
    @GET("group/apply/page")
    suspend fun applyList(
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int = 12
    ): ResponseEntity<PageResp<TpIslandApplyBean>>

    /**
     * isBlack is sent only when non-null. id and status are always sent.
     */
    @GET("group/apply/audit")
    suspend fun auditApply(
        @Query("id") id: String,
        @Query("status") status: Int,
        @Query("isBlack") isBlack: Int? = null
    ): ResponseEntity<Any>
}
