/*
 * Declares the furniture store calls as Retrofit suspend functions: listing the shop and the
 * suits, buying single items or suits, listing what was bought, reading the installed layout of a
 * scene, installing or removing items, claiming the first-recharge suit and reading a
 * latest-update time. Every call here is a GET whose inputs travel as query parameters, and each
 * reply arrives wrapped in ResponseEntity.
 */
package app.api2

import com.quanetia.xindao.entity.furniture.FurnitureSuitBean
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.furniture.FurnitureBean
import com.quanetia.xindao.entity.furniture.FurnitureShopResp
import com.quanetia.xindao.entity.furniture.LatestTime
import com.quanetia.xindao.entity.furniture.SceneSiteResp
import com.quanetia.xindao.entity.furniture.StoreRecommendMeta
import com.quanetia.xindao.entity.recharge.BuyProdResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * installFurniture and uninstallFurniture hit the same product/site/install path and are told
 * apart only by the action parameter, which defaults to 1 for install and 0 for removal, so
 * passing an explicit action changes which operation the server sees. Install also sends row and
 * index, as strings. For getSceneSites, Retrofit leaves a null md5 out of the query, and
 * getSuitList may yield a null body.
 */
interface FurnitureApi {
    /**
     * 商城
     */
    @GET("product/list/v5")
    suspend fun getFurnitureShop(): ResponseEntity<FurnitureShopResp>

    /**
     * 购买家具
     */
    @GET("product/buy/v2")
    suspend fun buyFurniture(
        @Query("productId") productId: String,
    ): ResponseEntity<BuyProdResult>

    /**
     * 已购列表
     */
    @GET("product/bought/list/v2")
    suspend fun getBoughtFurniture(): ResponseEntity<MutableList<FurnitureBean>>

    /**
     * 当前已安装列表
     */
    @GET("product/site/list")
    suspend fun getSceneSites(
        @Query("md5") code: String?,
    ): ResponseEntity<SceneSiteResp>

    /**
     * 安装
     */
    @GET("product/site/install")
    suspend fun installFurniture(
        @Query("sceneId") sceneId: Int,
        @Query("productId") productId: String,
        @Query("row") row: String,
        @Query("index") index: String,
        @Query("action") action: Int = 1, // 安装
    ): ResponseEntity<Any>

    /**
     * 卸载
     */
    @GET("product/site/install")
    suspend fun uninstallFurniture(
        @Query("sceneId") sceneId: Int,
        @Query("productId") productId: String,
        @Query("action") action: Int = 0, // 卸载
    ): ResponseEntity<Any>

    /**
     * 卸载所有
     */
    @GET("product/all/unInstall")
    suspend fun uninstallAll(@Query("sceneId") sceneId: Int): ResponseEntity<Any>

    /**
     * 最新数据更新时间
     */
    @GET("product/new/time")
    suspend fun getLatestTime(): ResponseEntity<LatestTime>

    /**
     * 套装列表
     */
    @GET("product/suit/list/v3")
    suspend fun getSuitList(): ResponseEntity<StoreRecommendMeta?>

    /**
     * 购买套装
     */
    @GET("product/suit/buy/v2")
    suspend fun buySuit(@Query("suitId") id: String): ResponseEntity<BuyProdResult>

    /**
     * 首充礼包（家具套装）
     */
    @GET("product/first/recharge/suit/get")
    suspend fun getFurnitureSuit(): ResponseEntity<FurnitureSuitBean>
}
