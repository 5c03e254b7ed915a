/*
 * Declares the Retrofit GET endpoints the home screen reads: its configuration, reward and kitty
 * events, prayer progress, daily tasks and the latest app info. Retrofit builds the
 * implementation, and each suspend call returns a ResponseEntity wrapping the decoded body.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.app.AppInfoBean
import com.quanetia.xindao.entity.guidepost.HomeInitConfig
import com.quanetia.xindao.entity.pray.UserPrayResp
import com.quanetia.xindao.entity.reward.RewardEventBean
import com.quanetia.xindao.entity.reward.RewardTaskBean
import retrofit2.http.GET
import retrofit2.http.Query

interface HomeRewardApi {

    /**
     * 首页配置
     */
    @GET("user/xindao/link")
    suspend fun getHomeConfig(
        @Query("music") music: Int,
        @Query("popVersion") version: Int = 5
    ): ResponseEntity<HomeInitConfig>

    /**
     * Both arguments may be left null. Retrofit drops a query parameter whose value is null, so
     * callers can mark a reward read by task id, by type, or send neither.
     */
    @GET("user/container/reward/read")
    suspend fun readReward(
        @Query("rewardTaskId") id: String? = null,
        @Query("rewardType") rewardType: Int? = null
    ): ResponseEntity<Any>

    /**
     * Unlike readReward, the reward type is required here.
     */
    @GET("user/container/reward/get")
    suspend fun getReward(@Query("rewardType") type: Int): ResponseEntity<RewardEventBean>

    /**
     * With the default null, the request is sent without an event parameter.
     */
    @GET("user/cat/event/get")
    suspend fun getKittyEvent(@Query("event") event: Int? = null): ResponseEntity<RewardEventBean>

    /**
     * 获取祈福进度
     */
    @GET("fire/progress")
    suspend fun getFireProgress(): ResponseEntity<UserPrayResp>

    /**
     * 获取最新版本信息
     */
    @GET("bootstrap/lastest/app/info")
    suspend fun getLatestAppInfo(): ResponseEntity<AppInfoBean>

    /** The daily tasks of the home's task panel, with how far each is done today. */
    @GET("user/container/reward/task/list")
    suspend fun getRewardTasks(): ResponseEntity<List<RewardTaskBean>>

    /** Claims the prayer reward [id] (UserPrayResp.list) once enough fires are lit. */
    @GET("fire/prize/receive")
    suspend fun receivePray(@Query("id") id: String): ResponseEntity<Any>
}
