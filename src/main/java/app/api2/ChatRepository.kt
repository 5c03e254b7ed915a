package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.group.GroupTicket
import com.quanetia.xindao.entity.group.MatchGroupMeta
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 群聊相关接口: HttpServiceManager.groupService. Its requests come in with the group chat screens
 * that call them.
 */
interface ChatRepository {
    /** The IM login ticket; [force] 1 asks for a new one. */
    @GET("group/ticket")
    suspend fun getGroupTicket(@Query("force") force: Int): ResponseEntity<GroupTicket>

    /** Reports how the IM connection went: [status] 1 connected, 2 failed. */
    @GET("group/link/report")
    suspend fun reportLinkStat(@Query("status") status: Int, @Query("msg") msg: String): ResponseEntity<Any>

    /** The groups the user is matched into. */
    @GET("group/match")
    suspend fun matchGroup(): ResponseEntity<MatchGroupMeta>

    @GET("group/join")
    suspend fun joinGroup(@Query("groupId") groupId: String): ResponseEntity<GroupBriefBean>

    /** The next page of rooms after the room [groupId] (the first page when null). */
    @GET("group/list")
    suspend fun getGroupList(@Query("groupId") groupId: String?): ResponseEntity<List<GroupInfoBean>>

    /** The island's scenes for [label] (a group id or a scene label). */
    @GET("group/conf")
    suspend fun getGroupConf(@Query("label") label: String?): ResponseEntity<GroupConfMeta>

    @GET("group/brief")
    suspend fun getGroupBrief(@Query("groupId") groupId: String): ResponseEntity<GroupBriefBean>
}
