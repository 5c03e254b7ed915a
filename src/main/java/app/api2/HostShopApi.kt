package app.api2

import com.quanetia.xindao.entity.HostStoreMetaResp
import com.quanetia.xindao.entity.HostStoreNewTime
import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.RewardRecordBean
import com.quanetia.xindao.entity.StoreRecordBean
import com.quanetia.xindao.entity.StoreRuleBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 主持仓库模块
 */
interface HostShopApi {

    /**
     * 获取主持仓库币
     */
    @GET("host/shop/coin")
    suspend fun getShopCoin(): ResponseEntity<Int>

    /**
     * 获取仓库规则说明
     */
    @GET("host/shop/desc")
    suspend fun getShopDesc(): ResponseEntity<StoreRuleBean>

    /**
     * 商品列表
     */
    @GET("host/shop/list")
    suspend fun storeMeta(
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<HostStoreMetaResp>

    /**
     * 购买容器
     */
    @GET("host/shop/buy/container")
    suspend fun getBuyContainer(
        @Query("id") id: String,
    ): ResponseEntity<Int>

    /**
     * 余额记录
     */
    @GET("host/shop/account/list")
    suspend fun balanceRec(
        @Query("type") type: Int,
        @Query("lastId") lastId: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<PageResp<StoreRecordBean>>

    /**
     * 打赏记录
     */
    @GET("host/shop/reward/latest")
    suspend fun getRewardLatest(
        @Query("afterTime") time: Long?,
    ): ResponseEntity<List<RewardRecordBean>>

    /**
     * 商品更新时间
     */
    @GET("host/shop/time")
    suspend fun getShopTime(): ResponseEntity<HostStoreNewTime>
}
