package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.nighttalk.NightTalkReportBody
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
}
