package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.entity.mission.RewardReceiveBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 每日任务
 */
interface MissionApi {

    /**
     * 操作完成后通知后端
     */
    @GET("user/daily/task/fire")
    suspend fun fireDailyTask(@Query("type") type: Int): ResponseEntity<Any>

    /**
     * 获取每日任务列表
     */
    @GET("user/daily/task/list/v2")
    suspend fun getMissionList(
        @Query("type") type: Int = 1,
        @Query("version") version: String = "V3",
    ): ResponseEntity<List<MissionInfoBean>>

    /**
     * 领取每日任务奖励
     */
    @GET("user/daily/task/receive")
    suspend fun receiveDailyTask(@Query("type") type: Int): ResponseEntity<RewardReceiveBean>

    /**
     * 用户完成地图任务 (answers with the map's missions)
     */
    @GET("map/task/finish")
    suspend fun finishMapTask(@Query("type") type: Int): ResponseEntity<List<MissionInfoBean>>

    /**
     * 评论奖励领取
     */
    @GET("user/comment/reward/receive")
    suspend fun receiveCommentReward(): ResponseEntity<RewardReceiveBean>
}
