/*
 * Declares the follow-related Retrofit suspend calls: a paged feed of messages from followed
 * users, following or unfollowing a user, and a paged user list.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.user.UserInfoBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * followUser serves both directions through one endpoint, chosen by the type value, and returns a
 * UserInfoBean. Null type, lastId or uuid values are left out of the query. pageSize defaults to 8
 * for messages and 20 for users.
 */
interface UserFollowApi {
    /**
     * 关注的消息列表
     */
    @GET("user/following/message/list/v5")
    suspend fun getFollowingMessages(
        @Query("type") type: Int? = null,
        @Query("id") lastId: String? = null,
        @Query("pageSize") pageSize: Int = 8,
    ): ResponseEntity<PageResp<MultiContentBean>>

    /**
     * 关注或取消关注
     */
    @GET("user/following/save")
    suspend fun followUser(
        @Query("type") type: Int,
        @Query("followingUUid") uuid: String,
    ): ResponseEntity<UserInfoBean>

    /**
     * 列表展示
     */
    @GET("user/following/friend/list/v2")
    suspend fun getFollowUserList(
        @Query("type") type: Int,
        @Query("uuid") uuid: String? = null,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<UserInfoBean>>
}
