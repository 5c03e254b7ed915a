package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.graph.GraphSceneMissionBean
import com.quanetia.xindao.entity.graph.UserGraphMeta
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 绘心地图 (graph): the user's fragments, its scenes and their rewards; finishing a map task is
 * MissionApi.finishMapTask.
 */
interface GraphApi {

    /**
     * 用户绘心碎片数据
     */
    @GET("map/home")
    suspend fun fetchGraphMeta(): ResponseEntity<UserGraphMeta>

    /**
     * 场景任务详情
     */
    @GET("map/scene/detail")
    suspend fun getSceneMission(@Query("id") id: String): ResponseEntity<GraphSceneMissionBean>

    /**
     * 领取场景碎片
     */
    @GET("map/fragment/receive")
    suspend fun collectFragment(@Query("type") type: Int): ResponseEntity<Any>

    /**
     * 领取集齐碎片的奖励
     */
    @GET("map/reward/receive")
    suspend fun receiveReward(): ResponseEntity<Any>
}
