package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.GrowingUpgradeMeta
import com.quanetia.xindao.entity.island.IslandProdBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.entity.island.IslandRecordBean
import com.quanetia.xindao.entity.island.SendFlowerBean
import com.quanetia.xindao.entity.island.PropInfoBean
import com.quanetia.xindao.entity.island.TaskRespMeta
import com.quanetia.xindao.entity.island.VisitorBean
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.entity.island.ScoreFallbackMeta
import com.quanetia.xindao.entity.island.TownsfolkInfoBean
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.entity.user.IslandReward
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import com.quanetia.xindao.entity.reward.RewardEventBean
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 岛屿（宝藏、岛民）相关接口: HttpServiceManager.islandService. Its requests come in with the
 * island screens that call them.
 */
interface IslandApi {

    /** 按 uuid 获取岛屿信息 */
    @GET("island/info")
    suspend fun queryIslandInfo(@Query("uuid") uuid: String?): ResponseEntity<IslandBean>

    /** 岛屿信息：userId 为空时是自己的岛（self 为 1） */
    @GET("island/get")
    suspend fun getIsland(@Query("userId") userId: String?, @Query("self") self: Int?): ResponseEntity<IslandBean>

    /** 我的爱心分数 */
    @GET("island/score/my")
    suspend fun myScore(): ResponseEntity<EnergyScoreMeta>

    /** 领取一类事件的爱心分数 */
    @FormUrlEncoded
    @POST("island/score/receive")
    suspend fun receiveScore(@Field("type") type: Int, @Field("score") score: Int): ResponseEntity<Any>

    /** 爱心分数保底 */
    @GET("island/score/fallback")
    suspend fun getScoreFallbackMeta(): ResponseEntity<ScoreFallbackMeta>

    /** 岛上的居民 */
    @GET("island/townsfolk")
    suspend fun getTownsfolk(@Query("islandId") islandId: String): ResponseEntity<List<TownsfolkInfoBean>>

    /** 继承奖励 */
    @GET("island/inherit/reward")
    suspend fun inheritReward(@Query("type") type: Int): ResponseEntity<IslandReward>

    /** 开宝箱 (the island's treasure box) */
    @GET("island/box/open")
    suspend fun openBox(@Query("type") type: Int): ResponseEntity<RewardEventBean>

    /** 我的小岛的成长记录, by page */
    @GET("island/growing/record")
    suspend fun growingRecord(@Query("page") page: Int): ResponseEntity<PageResp<IslandRecordBean>>

    /** 访客列表 */
    @GET("island/visitor/list")
    suspend fun getVisitorList(@Query("lastId") lastId: String? = null, @Query("pageSize") pageSize: Int = 20): ResponseEntity<PageResp<VisitorBean>>

    /** 小岛任务 */
    @GET("island/task/list")
    suspend fun getTaskMeta(): ResponseEntity<TaskRespMeta>

    /** 爱心值与成长等级的规则 */
    @GET("island/growing/upgrade")
    suspend fun getGrowingUpgrade(): ResponseEntity<GrowingUpgradeMeta>

    /** 道具: the store's props, each with how many the user holds */
    @GET("island/prop/list")
    suspend fun getProps(): ResponseEntity<List<PropInfoBean>>

    @FormUrlEncoded
    @POST("island/prop/buy")
    suspend fun buyProp(@Field("propId") propId: String): ResponseEntity<Any>

    @FormUrlEncoded
    @POST("island/prop/use")
    suspend fun useProp(@Field("propId") propId: String): ResponseEntity<Any>

    /** 他人小岛的动态: the records after [id] (none: from the start) */
    @GET("island/record/list")
    suspend fun recordEvents(@Query("targetUuid") targetUuid: String, @Query("lastId") id: String? = null): ResponseEntity<PageResp<IslandRecordBean>>

    /** 给他人的小岛送花 */
    @GET("island/flower/send")
    suspend fun sendFlower(@Query("targetUuid") targetUuid: String): ResponseEntity<SendFlowerBean>

    /** The island store's products: precious things (VALUABLE) and gifts (GIFT). */
    @GET("island/store/prod/list")
    suspend fun getProdList(): ResponseEntity<List<IslandProdBean>>

    /** When the island store next opens (server time, ms). */
    @GET("island/store/next/time")
    suspend fun getNextStoreTime(): ResponseEntity<Long>

    /** Buys the gift [mallId] for the resident [residentId]; the answer holds the resident's reply (response). */
    @GET("island/store/gift/buy")
    suspend fun buyGift(@Query("mallId") mallId: String, @Query("residentId") residentId: String): ResponseEntity<BuyProdResult>

    /** Buys the precious thing [mallId] for the resident [residentId]: result 0 bought, 13101 not enough coins. */
    @GET("island/store/prod/buy")
    suspend fun buyProd(@Query("mallId") mallId: String, @Query("residentId") residentId: String): ResponseEntity<BuyProdResult>

    /** The precious things the resident [residentId] holds. */
    @GET("island/townsfolk/precious/list")
    suspend fun getPreciousList(@Query("residentId") residentId: String): ResponseEntity<List<IslandProdBean>>
}
