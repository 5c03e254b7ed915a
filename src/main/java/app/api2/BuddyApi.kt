/*
 * Declares the buddy endpoints as Retrofit suspend functions, each returning its payload inside a
 * ResponseEntity. Every call is a GET that passes its arguments as query parameters, including the
 * ones that agree to, refuse, terminate or apply for a friendship, so none of them sends a request
 * body.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.user.BuddyDetailMeta
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.entity.user.UserInfoBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 伙伴相关接口
 */
interface BuddyApi {

    /**
     * When pageSize is omitted, 20 is sent, and no page or cursor parameter is declared.
     */
    @GET("dear/friend/dear/list")
    suspend fun buddyList(@Query("pageSize") pageSize: Int = 20): ResponseEntity<List<BuddyInfoBean>>

    @GET("dear/friend/detail")
    suspend fun getBuddyDetail(): ResponseEntity<BuddyDetailMeta>

    @GET("dearFriend/message/listMoodMessage")
    suspend fun getMoodMessages(): ResponseEntity<List<BuddyMessageBean>>

    @GET("dear/friend/agree")
    suspend fun agreeFriendRequest(@Query("id") id: String): ResponseEntity<Any>

    @GET("dearFriend/message/callBack")
    suspend fun acknowledgePush(@Query("pushMessageId") id: String): ResponseEntity<Any>

    /**
     * When action is omitted, 2 is sent, alongside the given uuid and careType.
     */
    @GET("dearFriend/message/push")
    suspend fun sendCare(@Query("uuid") uuid: String, @Query("careType") careType: Int,
                         @Query("action") action: Int = 2): ResponseEntity<Any>

    @GET("dear/friend/terminate")
    suspend fun terminateFriend(@Query("id") id: String): ResponseEntity<Any>

    @GET("dear/friend/refuse")
    suspend fun refuseFriendRequest(@Query("id") id: String): ResponseEntity<Any>

    /**
     * When uuid is null, Retrofit leaves it out of the query string; unlike buddyList, the result
     * comes wrapped in PageResp.
     */
    @GET("dear/friend/list")
    suspend fun friendList(
        @Query("uuid") uuid: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<BuddyInfoBean>>

    @GET("dear/friend/apply")
    suspend fun applyFriend(@Query("targetUserId") targetUserId: String): ResponseEntity<Any>

    /**
     * The sign argument is sent under the query name countersign, and the reply is typed as
     * UserInfoBean.
     */
    @GET("user/sign")
    suspend fun signUser(@Query("countersign") sign: String): ResponseEntity<UserInfoBean>
}
