/*
 * Declares the Retrofit endpoints for recharge products, pay channels, order creation and listing,
 * VIP products, banners and orders, draw purchases and the first-recharge gift. Every call is a
 * suspend GET whose body comes wrapped in ResponseEntity, and all inputs travel as query
 * parameters. createOrder takes a pay channel id, a product SKU id and a recharge type.
 * getOrderList's orderId defaults to null, which Retrofit leaves out of the query string, so the
 * plain call asks for the list without an order filter; pageSize defaults to 20.
 */
package app.api2

import com.quanetia.xindao.entity.PageResp
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.market.ProdSuitBean
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.entity.recharge.OrderMetaBean
import com.quanetia.xindao.entity.recharge.PayChannelBean
import com.quanetia.xindao.entity.recharge.RechargeItemBean
import com.quanetia.xindao.entity.recharge.RechargeOrderBean
import com.quanetia.xindao.entity.recharge.RechargeSkuBean
import com.quanetia.xindao.entity.vip.VipBannerBean
import com.quanetia.xindao.entity.vip.VipOrderBean
import com.quanetia.xindao.entity.vip.VipSkuBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 充值、支付、订单等相关接口
 */
interface RechargeService {

    /**
     * 获取充值产品列表
     */
    @GET("pay/recharge/list")
    suspend fun getRechargeSkus(): ResponseEntity<List<RechargeSkuBean>>

    /**
     * 获取 starfish 充值产品列表
     */
    @GET("pay/recharge/list/starfish")
    suspend fun getStarfishRechargeSkus(): ResponseEntity<List<RechargeSkuBean>>

    /**
     * 获取颜料充值产品列表
     */
    @GET("pay/recharge/list/pigment")
    suspend fun getPigmentRechargeItems(): ResponseEntity<List<RechargeItemBean>>

    /**
     * 获取支付通道
     */
    @GET("pay/type/list")
    suspend fun getPayChannels(): ResponseEntity<List<PayChannelBean>>

    /**
     * 创建充值订单
     *
     * @param payType    支付渠道ID
     * @param rechargeId 产品SKU
     */
    @GET("order/create")
    suspend fun createOrder(
        @Query("payType") payType: Int,
        @Query("rechargeId") rechargeId: String,
        @Query("rechargeType") rechargeType: Int
    ): ResponseEntity<OrderMetaBean>

    /**
     * 获取VIP充值产品列表
     */
    @GET("user/member/recharge/list")
    suspend fun getVipRechargeSkus(): ResponseEntity<List<VipSkuBean>>

    /**
     * 获取VIP的banner
     */
    @GET("user/member/banner/list")
    suspend fun getVipBanners(): ResponseEntity<List<VipBannerBean>>

    /**
     * 获取VIP订单记录
     */
    @GET("user/member/order/list")
    suspend fun getVipOrders(): ResponseEntity<List<VipOrderBean>>

    /**
     * 查询充值订单列表
     *
     * @param orderId  充值订单id，可不传
     * @param pageSize 页大小，默认20
     */
    @GET("order/list")
    suspend fun getOrderList(
        @Query("orderId") orderId: String? = null,
        @Query("pageSize") pageSize: Int = 20
    ): ResponseEntity<PageResp<RechargeOrderBean>>

    /**
     * 购买抽取产品
     *
     * @param id 产品ID
     */
    @GET("message/draw/buy")
    suspend fun buyDrawProduct(@Query("id") id: String): ResponseEntity<BuyProdResult>

    /**
     * 获取首充礼包
     */
    @GET("product/first/recharge/suit/get")
    suspend fun getFirstRechargeSuit(): ResponseEntity<ProdSuitBean>

    /**
     * 领取首充礼包
     *
     * @param suitId 首充礼包id
     */
    @Deprecated(
        "充值会自动领取",
        ReplaceWith("null")
    )
    /**
     * The deprecation keeps the default WARNING level, so existing callers still compile. Its
     * message says that recharging claims the gift automatically. Its ReplaceWith of null makes
     * the IDE quick fix replace the whole call with null. The body is typed as Any, so callers get
     * no typed result from this call.
     */
    @GET("product/first/recharge/suit/receive")
    suspend fun receiveFirstRechargeSuit(@Query("suitId") suitId: String): ResponseEntity<Any>
}
