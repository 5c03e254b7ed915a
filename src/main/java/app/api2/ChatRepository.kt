package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.chat.IMPrayCommentBean
import com.quanetia.xindao.entity.group.ChatGroupInfo
import com.quanetia.xindao.entity.group.ReplyBarrageResp
import com.quanetia.xindao.entity.group.CheckGroupBody
import com.quanetia.xindao.entity.group.BlackboardEditBody
import com.quanetia.xindao.entity.group.GroupBlackboardStatBean
import com.quanetia.xindao.entity.group.GroupBriefBean
import com.quanetia.xindao.entity.group.GroupConfMeta
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.im.chat.base.TopicUserItem
import com.quanetia.xindao.entity.group.GroupMoodBean
import com.quanetia.xindao.entity.group.GroupPrayBody
import com.quanetia.xindao.entity.group.GroupTicket
import com.quanetia.xindao.entity.group.LeaveWordBody
import com.quanetia.xindao.entity.group.MatchGroupMeta
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.entity.group.MusicRoomBean
import com.quanetia.xindao.entity.group.SimpleBarrage
import com.quanetia.xindao.entity.group.ViolationBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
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
    @GET("group/online/report")
    suspend fun reportOnline(@Query("groupId") groupId: String, @Query("status") status: Int): ResponseEntity<Any>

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

    /** The groups of the comma-joined [groupIds] (the groups a chat's shares name). */
    @GET("group/create")
    suspend fun createGroup(
        @Query("name") name: String, @Query("contentId") contentId: String, @Query("sceneId") sceneId: String,
        @Query("ages") ages: String, @Query("chatMode") chatMode: Int, @Query("startDate") startDate: Long?
    ): ResponseEntity<GroupInfoBean>

    @GET("group/infos")
    suspend fun fetchGroupInfos(@Query("groupIds") groupIds: String): ResponseEntity<List<GroupInfoBean>>

    @GET("group/brief")
    suspend fun getGroupBrief(@Query("groupId") groupId: String): ResponseEntity<GroupBriefBean>

    @GET("group/quit")
    suspend fun quitGroup(@Query("groupId") groupId: String): ResponseEntity<ChatGroupInfo>

    /** The state of each of the groups asked for (reserved islands). */
    @POST("group/check")
    suspend fun checkGroups(@Body body: CheckGroupBody): ResponseEntity<List<GroupInfoBean>>

    /** [type] 1 subscribes to a reserved island's start, 0 unsubscribes. */
    @GET("group/subscribe")
    suspend fun changeSubscribe(@Query("groupId") groupId: String, @Query("type") type: Int): ResponseEntity<Any>

    /** [type] 1 joins anonymously, 2 as the host. */
    @GET("group/anonymous")
    suspend fun changeAnonymous(@Query("groupId") groupId: String, @Query("type") type: Int): ResponseEntity<Any>

    /** Gives the member [userId] the voice room [role] (6 a listener). */
    @GET("group/role")
    suspend fun changeRole(
        @Query("groupId") groupId: String,
        @Query("role") role: Int,
        @Query("userId") userId: String
    ): ResponseEntity<Any>

    /** [status] 3 opens the member's microphone, 4 closes it. */
    @GET("group/mic")
    suspend fun changeUserMic(
        @Query("groupId") groupId: String,
        @Query("userId") userId: String,
        @Query("status") status: Int
    ): ResponseEntity<Any>

    /** An admin's [op] on the member [userId]: 1 mute, 3 put out. */
    @GET("group/admin/operation")
    suspend fun adminOpUser(
        @Query("op") op: Int,
        @Query("groupId") groupId: String,
        @Query("userId") userId: String
    ): ResponseEntity<Any>

    @GET("group/egg/assistant")
    suspend fun toggleEggAssistant(
        @Query("groupId") groupId: String,
        @Query("role") role: Int,
        @Query("eggs") eggs: Int
    ): ResponseEntity<Any>

    @GET("group/rtc/music")
    suspend fun toggleRtcMusic(@Query("groupId") groupId: String, @Query("status") status: Int): ResponseEntity<Any>

    @GET("group/topic/set")
    suspend fun setTopic(
        @Query("groupId") groupId: String,
        @Query("title") title: String,
        @Query("content") content: String
    ): ResponseEntity<Any>

    /** The topics the members of [groupId] proposed, and whether each was put on (status 1). */
    @GET("group/topic/list")
    suspend fun topicList(@Query("groupId") groupId: String): ResponseEntity<ArrayList<TopicUserItem>>

    @GET("group/topic/cancel")
    suspend fun cancelTopic(@Query("topicId") topicId: String): ResponseEntity<Any>

    /** Moves the island [groupId] to the scene [sceneId]. */
    @GET("group/scene/switch")
    suspend fun switchScene(@Query("groupId") groupId: String, @Query("sceneId") sceneId: String): ResponseEntity<Any>

    /** [show] 1 shows the blackboard, 0 hides it. */
    @GET("group/blackboard/toggle")
    suspend fun toggleBlackboard(@Query("groupId") groupId: String, @Query("show") show: Int): ResponseEntity<GroupBlackboardStatBean>

    /** The blackboard's page [page]. */
    @GET("group/blackboard/page")
    suspend fun loadNextPage(@Query("groupId") groupId: String, @Query("page") page: Int): ResponseEntity<GroupBlackboardStatBean>

    /** Replaces the blackboard's pictures with [body]'s (the blackboard editor's submit). */
    @POST("group/blackboard/edit")
    suspend fun editBlackboard(@Body body: BlackboardEditBody): ResponseEntity<GroupBlackboardStatBean>

    /** The lanterns prayed in the group, page by page. */
    @GET("group/pray/list")
    suspend fun loadPrayList(@Query("groupId") groupId: String, @Query("page") page: Int?): ResponseEntity<List<IMPrayCommentBean>>

    /** Prays a lantern in the group. */
    @POST("group/pray/send")
    suspend fun sendPray(@Body body: GroupPrayBody): ResponseEntity<Any>

    @GET("group/pray/delete")
    suspend fun deletePray(@Query("id") id: String?): ResponseEntity<Any>

    /** The latest barrage that replies to the user's own in the music rooms. */
    @GET("group/barrage/reply/latest")
    suspend fun latestBarrage(): ResponseEntity<ReplyBarrageResp>

    /** [type] the reason: 1–4. */
    @GET("group/report")
    suspend fun reportGroup(@Query("groupId") groupId: String, @Query("type") type: Int): ResponseEntity<Any>

    /** Takes back the message [msgId] (its sequence, or its time when it has none). */
    @GET("group/msg/revoke")
    suspend fun revokeMessage(@Query("groupId") groupId: String, @Query("msgId") msgId: Long): ResponseEntity<Any>

    /** The mood the member [userId] shows in the group. */
    @GET("group/member/mood")
    suspend fun fetchMood(@Query("groupId") groupId: String, @Query("userId") userId: String): ResponseEntity<GroupMoodBean>

    /** A word left for the group's host (leaveword.LwEditDialog). */
    @POST("group/leave/word")
    suspend fun postLeaveWord(@Body body: LeaveWordBody): ResponseEntity<Any>

    @GET("group/music/scenes")
    suspend fun musicScenes(): ResponseEntity<List<EnvSceneBean>>

    @GET("group/music/room")
    suspend fun musicRoom(): ResponseEntity<MusicRoomBean>

    @GET("group/music/barrage/send")
    suspend fun sendMusicBarrage(
        @Query("groupId") groupId: String,
        @Query("content") content: String,
        @Query("replyId") replyId: String?
    ): ResponseEntity<SimpleBarrage>

    @GET("group/music/barrage/violation")
    suspend fun reportBarrageText(@Query("content") content: String, @Query("level") level: Int): ResponseEntity<Any>

    @POST("group/music/barrage/report")
    suspend fun reportViolation(@Body body: ViolationBody): ResponseEntity<Any>
}
