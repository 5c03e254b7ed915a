package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.egg.EggDiyBody
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.EggRechargeBody
import com.quanetia.xindao.entity.egg.UserEggDetailBean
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
}
