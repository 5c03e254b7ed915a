package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.egg.EggDiyBody
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.EggRechargeBody
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBean
import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBody
import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean
import com.quanetia.xindao.entity.nighttalk.NightTalkRecordResp
import com.quanetia.xindao.entity.nighttalk.NightTalkReportBody
import com.quanetia.xindao.entity.recharge.BuyProdResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 彩蛋（对话）相关接口: HttpServiceManager.eggService. Its requests come in with the egg screens
 * that call them.
 */
interface TalkApi {

    /** 有对话的彩蛋（首页查找彩蛋对应的对话） */
    @GET("egg/talk/list")
    suspend fun getTalkList(): ResponseEntity<PageResp<UserEggDetailBean>>

    /** 收下送来的彩蛋 */
    @GET("egg/accept")
    suspend fun acceptEgg(@Query("userEggId") userEggId: String): ResponseEntity<Any>

    /** 蛋仔详情 */
    @GET("egg/detail")
    suspend fun getEggDetail(@Query("eggId") eggId: String): ResponseEntity<EggModelBean>

    /** 举报夜聊中的内容 */
    @POST("egg/talk/report")
    suspend fun reportIllegal(@Body body: NightTalkReportBody): ResponseEntity<Any>

    /** 用户的一只蛋仔详情 */
    @GET("egg/user/detail")
    suspend fun fetchEggDetail(@Query("userEggId") userEggId: String): ResponseEntity<UserEggDetailBean>

    /** 分享蛋仔到站外，返回对话链接 */
    @GET("egg/share/outside")
    suspend fun shareToOutline(@Query("userEggId") userEggId: String): ResponseEntity<String>

    /** 把蛋仔送给岛友 */
    @GET("egg/share/friend")
    suspend fun shareToFriend(
        @Query("userEggId") userEggId: String,
        @Query("uuid") uuid: String
    ): ResponseEntity<Any>

    /** 为蛋仔续费 */
    @POST("egg/recharge")
    suspend fun recharge(@Body body: EggRechargeBody): ResponseEntity<BuyProdResult>

    /** 定制并购买蛋仔 */
    @POST("egg/diy")
    suspend fun postEgg(@Body body: EggDiyBody): ResponseEntity<BuyProdResult>

    /** 蛋仔商店列表，start 为上一页最后一个 eggId */
    @GET("egg/store/list")
    suspend fun storeList(@Query("start") start: String?): ResponseEntity<PageResp<EggModelBean>>

    /** 深夜谈详情 */
    @GET("egg/talk/info")
    suspend fun getTalkInfo(@Query("activityId") activityId: String): ResponseEntity<NightTalkInfoBean>

    /** 深夜谈的问答，lastHandleTime 之后处理的 */
    @GET("egg/talk/records")
    suspend fun getChatList(
        @Query("activityId") activityId: String,
        @Query("lastHandleTime") lastHandleTime: Long?
    ): ResponseEntity<NightTalkRecordResp>

    /** 向蛋仔提问 */
    @GET("egg/talk/question")
    suspend fun postQuestion(
        @Query("activityId") activityId: String,
        @Query("content") content: String
    ): ResponseEntity<Any>

    /** 发送弹幕 */
    @POST("egg/talk/danmaku")
    suspend fun postDanmaku(@Body body: NightTalkDanmakuBody): ResponseEntity<Any>

    /** 弹幕列表 */
    @GET("egg/talk/danmaku/list")
    suspend fun getDanmakuList(
        @Query("activityId") activityId: String,
        @Query("start") start: String?,
        @Query("size") size: Int,
        @Query("order") order: String
    ): ResponseEntity<PageResp<NightTalkDanmakuBean>>

    /** 点赞(likeType 1)或取消(0)问题/回答 */
    @GET("egg/talk/like")
    suspend fun likeContent(
        @Query("typeId") typeId: String?,
        @Query("typeName") typeName: String?,
        @Query("likeType") likeType: Int
    ): ResponseEntity<Any>

    /** 在线状态 */
    @GET("egg/talk/online")
    suspend fun updateOnline(
        @Query("activityId") activityId: String,
        @Query("status") status: String
    ): ResponseEntity<Any>

    /** 分享之后(重置提问时间) */
    @GET("egg/talk/share")
    suspend fun afterShare(@Query("activityId") activityId: String): ResponseEntity<Any>
}
