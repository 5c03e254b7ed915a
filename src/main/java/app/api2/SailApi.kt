/*
 * Declares the Retrofit endpoints for sails: fetching, launching, accepting, leaving and deleting
 * them, their scenes and events, event comments and bullets, chat history, friends and settings.
 * Every method is a suspend function, so the caller awaits the request inside a coroutine, and
 * every reply arrives wrapped in ResponseEntity. The paged calls sailChatList, commentList and
 * friendList take an optional id plus a size with a default. None of the methods keeps state, so
 * they can be called in any order.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.ArticleCommentList
import com.quanetia.xindao.entity.group.ChatHistoryBean
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.entity.sail.EventBulletBean
import com.quanetia.xindao.entity.sail.SailChatBody
import com.quanetia.xindao.entity.sail.SailCvsPageResp
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.entity.sail.SailEventListBean
import com.quanetia.xindao.entity.sail.SailFriendBean
import com.quanetia.xindao.entity.sail.SailMakeBody
import com.quanetia.xindao.entity.sail.SailMemoryResp
import com.quanetia.xindao.entity.sail.SailSettingConf
import com.quanetia.xindao.entity.sail.SailUnlockTime
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin fills in default arguments before the Retrofit proxy is invoked, so the request always
 * carries a concrete pageSize or size value.
 */
interface SailApi {

    @GET("sailing/detail")
    suspend fun getSailDetail(@Query("id") id: String): ResponseEntity<SailDetailBean>

    @POST("sailing/launch")
    suspend fun launchSail(@Body sail: SailMakeBody): ResponseEntity<SailDetailBean>

    @GET("sailing/accept")
    suspend fun acceptSailing(@Query("id") id: String, @Query("action") action: Int): ResponseEntity<Any>

    @GET("sailing/exit")
    suspend fun exitSail(@Query("id") id: String): ResponseEntity<Any>

    @GET("sailing/delete")
    suspend fun deleteSail(@Query("id") id: String): ResponseEntity<Any>

    @GET("sailing/member/report")
    suspend fun reportSailMember(
        @Query("id") id: String,
        @Query("type") type: Int,
        @Query("uuid") uuid: String
    ): ResponseEntity<Any>

    /**
     * Retrofit leaves out a query parameter whose value is null. For example, sailChatList()
     * requests sailing/sailList/v3?pageSize=50 with no sailingId parameter.
     */
    @GET("sailing/sailList/v3")
    suspend fun sailChatList(
        @Query("sailingId") sailingId: String? = null,
        @Query("pageSize") pageSize: Int = 50
    ): ResponseEntity<SailCvsPageResp>

    @GET("sailing/name/update")
    suspend fun updateSailName(@Query("id") id: String, @Query("name") name: String): ResponseEntity<Any>

    @GET("sailing/scene/switch")
    suspend fun switchSailScene(@Query("id") id: String, @Query("sceneId") sceneId: String): ResponseEntity<Any>

    @GET("sailing/violation/report")
    suspend fun reportSailViolation(@Query("sailingId") sailingId: String): ResponseEntity<Any>

    @GET("sailing/event/detail")
    suspend fun getEventDetail(@Query("eventId") id: String): ResponseEntity<SailEventBean>

    @GET("sailing/event/list")
    suspend fun getEventList(@Query("sceneId") id: String): ResponseEntity<SailEventListBean>

    /**
     * When uuid is null it is left out of the request, and only action is sent.
     */
    @GET("sailing/pre/check")
    suspend fun checkSail(@Query("action") action: Int, @Query("uuid") uuid: String? = null): ResponseEntity<Any>

    @GET("sailing/memoryAlbumOnSail")
    suspend fun getSailMemoryAlbum(@Query("sailingId") sailingId: String): ResponseEntity<SailMemoryResp>

    @GET("sailing/event/comment/like")
    suspend fun likeEventComment(
        @Query("commentId") commentId: String,
        @Query("type") type: Int
    ): ResponseEntity<Any>

    @POST("sailing/event/comment")
    suspend fun postEventComment(
        @Body comment: CommentBody
    ): ResponseEntity<PostcardComment>

    @GET("sailing/event/comment/cancel")
    suspend fun cancelEventComment(
        @Query("commentId") commentId: String
    ): ResponseEntity<Any>

    /**
     * lastId goes out under the query name commentId, and null leaves it out. For example,
     * commentList("e1", null) sends eventId=e1&size=10.
     */
    @GET("sailing/event/comment/list")
    suspend fun commentList(
        @Query("eventId") eventId: String,
        @Query("commentId") lastId: String?,
        @Query("size") size: Int = 10
    ): ResponseEntity<ArticleCommentList>

    /**
     * This endpoint lives under im/ rather than sailing/, and it takes its filter as a POST body
     * instead of query values.
     */
    @POST("im/chatHistory/querySailChat")
    suspend fun getSailChatHistory(
        @Body req: SailChatBody
    ): ResponseEntity<PageResp<ChatHistoryBean>>

    @GET("sailing/event/bullet/screen")
    suspend fun getEventBullets(
        @Query("eventId") eventId: String
    ): ResponseEntity<PageResp<EventBulletBean>>

    @GET("sailing/event/latest/time")
    suspend fun getLatestEventTimes(): ResponseEntity<List<SailUnlockTime>>

    /**
     * lastId goes out under the query name uuid. For example, friendList() sends only pageSize=20.
     */
    @GET("sailing/friend/list")
    suspend fun friendList(
        @Query("uuid") lastId: String? = null,
        @Query("pageSize") pageSize: Int = 20
    ): ResponseEntity<PageResp<SailFriendBean>>

    @GET("sailing/config")
    suspend fun getSailConfig(): ResponseEntity<SailSettingConf>

    /**
     * This sends the same SailSettingConf type that getSailConfig returns, so a fetched config can
     * be edited and posted back whole.
     */
    @POST("sailing/config/update")
    suspend fun updateSailConfig(@Body conf: SailSettingConf): ResponseEntity<Any>

    @GET("sailing/inviting/list")
    suspend fun getInvitingList(): ResponseEntity<List<SailDetailBean>>

    /**
     * uuids is a single string that Retrofit URL-encodes as one uuidList value, so the caller must
     * join the ids into that string first.
     */
    @GET("sailing/list")
    suspend fun getSailsByUuids(@Query("uuidList") uuids: String): ResponseEntity<List<SailDetailBean>>
}
