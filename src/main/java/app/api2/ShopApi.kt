/*
 * Declares the Retrofit GET endpoints under shop/ for listing items, paging imagery, fetching
 * material or product suits, and buying suits or material boxes. Every call is a suspend function
 * that takes only query parameters, and each reply comes wrapped in ResponseEntity.
 */
package app.api2

import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.market.MarketImageryMeta
import com.quanetia.xindao.entity.market.MarketNewMeta
import com.quanetia.xindao.entity.market.MarketProdMeta
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * getMarkImageryList pages with lastSort and cacheId, which are omitted when null, and asks for 20
 * items by default. Both purchase calls return BuyProdResult, but buyMaterialBox takes an Int id
 * where buyMaterialSuit takes a String.
 */
interface ShopApi {

    //新上架
    @GET("shop/new")
    suspend fun getNewList(): ResponseEntity<MarketNewMeta>

    //推荐
    @GET("shop/home/list")
    suspend fun getHomeList(): ResponseEntity<MarketProdMeta>

    //获取购买形象列表
    @GET("shop/home/material/list")
    suspend fun getMarkImageryList(
        @Query("lastSort") lastSort: Int?,
        @Query("cacheId") cacheId: String?,
        @Query("pageSize") pageSize: Int = 20,
    ): ResponseEntity<MarketImageryMeta>

    //获取形象套装列表
    @GET("shop/material/suit")
    suspend fun getMaterialSuit(
        @Query("id") id: String?,
    ): ResponseEntity<ProdSuitBean>

    //购买形象套装
    @GET("shop/material/suit/buy")
    suspend fun buyMaterialSuit(
        @Query("id") id: String,
    ): ResponseEntity<BuyProdResult>


    //获取购买商品套装列表
    @GET("shop/product/suit")
    suspend fun getProductSuit(
        @Query("id") id: String,
    ): ResponseEntity<ProdSuitBean>


    //解锁材质盲盒
    @GET("shop/material/box/buy")
    suspend fun buyMaterialBox(
        @Query("id") id: Int,
    ): ResponseEntity<BuyProdResult>

}
