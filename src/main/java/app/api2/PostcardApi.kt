/*
 * Declares suspend Retrofit calls, marked deprecated, for mood postcards and letters: postcard
 * lists, details, comments and likes, plus letter lists, details, sending, deletion, likes,
 * reports, friends, blacklist, settings, stamps and worries letters. Each call returns the
 * server's ResponseEntity wrapper. Only postComment and sendLetter send a JSON body. All other
 * calls pass their arguments as query parameters on GET requests, including the calls that change
 * state. Paging takes three forms: page numbers with a size, a timeStamp cursor for letter lists,
 * and a lastId cursor for worries lists. Retrofit leaves a null cursor out of the URL.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.letter.LetterCacheBody
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.entity.letter.LetterDetail
import com.quanetia.xindao.entity.letter.LetterDetailEntity
import com.quanetia.xindao.entity.letter.LetterFriend
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.entity.letter.LetterPager
import com.quanetia.xindao.entity.letter.LetterSettingEntity
import com.quanetia.xindao.entity.letter.ReceiveLetter
import com.quanetia.xindao.entity.letter.RelieveBoxEntity
import com.quanetia.xindao.entity.letter.StampDetail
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
    /**
     * 正在寄来/已到达的信 (types: comma-separated letter types)
     */
    @GET("postcard/letter/receive")
    suspend fun getLetterReceive(@Query("types") types: String): ResponseEntity<List<ReceiveLetter>>

    /**
     * Loads one postcard by its id. getReward returns the same PostcardDetail type but selects it
     * by a reward sequence number instead.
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

    // The letter calls (letterService is this interface).

    /** A page of my letters: mailbox 1 received, 2 posted; timeStamp is the last letter id. */
    @GET("letter/list")
    suspend fun getLetterList(
        @Query("mailbox") mailbox: Int,
        @Query("timeStamp") timeStamp: String?,
        @Query("perPageCount") perPageCount: Int,
        @Query("stamps") stamps: Int,
    ): ResponseEntity<LetterPager>

    /** The letters between me and one user. */
    @GET("letter/list/user")
    suspend fun getNextLetterList(
        @Query("withUserId") withUserId: String,
        @Query("timeStamp") timeStamp: String?,
        @Query("perPageCount") perPageCount: Int,
    ): ResponseEntity<LetterPager>

    /**
     * Loads one letter. The Kotlin parameter is named id, but the server receives it as letterId.
     */
    @GET("letter/detail")
    suspend fun getLetterInfo(@Query("letterId") id: String): ResponseEntity<LetterDetailEntity>

    /**
     * Deletes a letter through a GET request. ResponseEntity<Any> leaves the payload untyped, so
     * callers can only read the wrapper itself.
     */
    @GET("letter/delete")
    suspend fun deleteLetter(@Query("letterId") id: String): ResponseEntity<Any>

    /**
     * Likes or unlikes a letter, with type choosing the direction as in likePostcard. The type
     * values themselves are set by the server.
     */
    @GET("letter/like")
    suspend fun likeLetter(@Query("letterId") id: String, @Query("type") type: Int): ResponseEntity<Any>

    /**
     * Reports a letter with two codes, type and sType, sent as separate query parameters.
     */
    @GET("letter/report")
    suspend fun reportLetter(@Query("letterId") letterId: String, @Query("type") type: Int, @Query("sType") sType: Int): ResponseEntity<Any>

    /**
     * Serializes the LetterCacheBody as the request body and gets the stored letter back as a
     * LetterDetail.
     */
    @POST("letter/send")
    suspend fun sendLetter(@Body body: LetterCacheBody): ResponseEntity<LetterDetail>

    /**
     * Lists all comments on one letter in a single unpaged response.
     */
    @GET("letter/comment/list")
    suspend fun getLetterComments(@Query("letterId") letterId: String): ResponseEntity<List<LetterComment>>

    /** The users I may write to: type 4 friends, 5 friends without the letter box. */
    @GET("letter/friends")
    suspend fun getLetterFriends(@Query("type") type: Int): ResponseEntity<List<LetterFriend>>

    /** Blacklist a user: type 1 adds. */
    @GET("letter/blacklist")
    suspend fun blackList(@Query("type") type: Int, @Query("uuid") uuid: String): ResponseEntity<Any>

    /**
     * Reads the letter settings as one entity. updateSetting below changes them one at a time.
     */
    @GET("letter/setting")
    suspend fun getSettings(): ResponseEntity<LetterSettingEntity>

    /**
     * Changes a single setting: type selects the setting and status gives its new value, so
     * several changes need several calls.
     */
    @GET("letter/setting/update")
    suspend fun updateSetting(@Query("type") type: Int, @Query("status") status: Int): ResponseEntity<Any>

    /**
     * Lists the current user's stamps in one unpaged response.
     */
    @GET("letter/stamp/my")
    suspend fun getMyStamps(): ResponseEntity<List<StampDetail>>


    /**
     * Pages received letters by page number and size, with type passed as a String.
     * getLetterReceive, by contrast, takes comma-separated types and returns an unpaged list.
     */
    @GET("letter/receive")
    suspend fun receiveLetter(@Query("type") type: String, @Query("page") page: Int, @Query("size") size: Int): ResponseEntity<LetterPageInfo>

    /**
     * Sets the alias letter option through a GET request, using the type and status chosen by the
     * caller.
     */
    @GET("letter/alias/open")
    suspend fun openAliasLetter(@Query("type") type: Int, @Query("status") status: Int): ResponseEntity<Any>

    /** Worries letters: my worries (paged by lastId), the relieve box by tag, a user's worries. */
    @GET("letter/worries/list")
    suspend fun getWorriesList(@Query("lastId") lastId: String?): ResponseEntity<PageResp<RelieveBoxEntity>>

    /**
     * Pages the relieve box by tag. Retrofit drops null query values, so a call with both tagId
     * and lastId null sends neither parameter.
     */
    @GET("letter/worries/box")
    suspend fun getRelieveBoxList(@Query("tagId") tagId: String?, @Query("lastId") lastId: String?): ResponseEntity<PageResp<RelieveBoxEntity>>

    /**
     * Pages one user's worries letters by lastId. It returns the LetterPager type used by the
     * other letter lists, not PageResp.
     */
    @GET("letter/worries/user")
    suspend fun getUserLetterList(@Query("uuid") uuid: String, @Query("lastId") lastId: String?): ResponseEntity<LetterPager>

    /**
     * Fetches a single worries letter without arguments, in the same RelieveBoxEntity shape that
     * the worries lists page through.
     */
    @GET("letter/worries/letter")
    suspend fun getWorriesLetter(): ResponseEntity<RelieveBoxEntity>

    /**
     * Fetches a name from the random_name path as a plain String payload inside the wrapper.
     */
    @GET("letter/worries/random_name")
    suspend fun getRandomName(): ResponseEntity<String>
    /** Puts a user on the black list (type 1: from a comment). */
    @GET("letter/black/add")
    suspend fun addToBlackList(@Query("type") type: Int, @Query("userId") userId: String): ResponseEntity<Any>
}
