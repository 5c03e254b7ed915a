/*
 * An invisible activity that reads a JSON order from the launching intent, sends it to WeChat,
 * Alipay or QQ wallet, and closes once a result is reported. Alipay and QQ results are posted to
 * RouteEventBus as (channel, code) pairs. The activity subscribes to that bus in initData and
 * turns each code into a toast, a router callback on success, and finish. QQ wallet results come
 * back as an intent delivered through onNewIntent or afterInit, which only get handled after
 * payWithQQ has created qqOpenApi. The WeChat path here only sends the request.
 */
package com.quanetia.xindao.recharge

import alipay.PayResult
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.quanetia.cookielib.subscribe
import com.quanetia.util.ToastUtil
import com.quanetia.util.json.JsonUtil
import com.quanetia.xindao.entity.recharge.OrderMetaBean
import com.quanetia.xindao.entity.recharge.QQPayMeta
import com.quanetia.xindao.entity.recharge.WechatPayMeta
import com.quanetia.xindao.feature.base.ui.act.BaseAct
import com.quanetia.xindao.route.event.RouteEventBus
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.pay.PayApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@Deprecated("不用中间代理,直接使用原支付页面支付 #RechargeAct")
class RechargePayAct : BaseAct() {

    private lateinit var wechatApi: IWXAPI
    private lateinit var qqOpenApi: IOpenApi
    private var orderMeta: OrderMetaBean? = null
    /**
     * Serial number for each QQ PayApi request. It starts at 1 and is incremented after each use,
     * so it is unique only within one activity instance.
     */
    private var serialCounter = 1

    // Reports the QQ wallet result as (4, code): 0 on success, -1 otherwise
    private val qqListener by lazy {
        IOpenApiListener {
            if (it?.isSuccess == true) {
                RouteEventBus.get().post(4 to 0)
            } else {
                RouteEventBus.get().post(4 to -1)
            }
        }
    }

    override val layoutId: Int get() = R.layout.layout_empty_holder

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initData() {
        // This subscribes before any payment starts, so no posted result is missed. Only the code
        // in the pair's second element is used, and the channel (3 or 4) is ignored.
        subscribe(RouteEventBus.get()) { it.second.onResult() }

        // Any exception while parsing the extra leaves orderMeta null, and the activity then
        // finishes without paying.
        orderMeta = try {
            JsonUtil.getInstance()
                .fromJson(intent.getStringExtra("extras_arg"), OrderMetaBean::class.java)
        } catch (e: Exception) {
            null
        }

        val meta = orderMeta
        if (meta == null) {
            finish()
            return
        }
        when {
            meta.wechatPay != null -> payWithWechat(meta.wechatPay!!)
            meta.aliPay != null -> payWithAlipay(meta.aliPay!!.queryResult!!)
            meta.qqPay != null -> payWithQQ(meta.qqPay!!)
        }
    }

    private fun Int.onResult() {
        when (this) {
            0 -> ToastUtil.show("充值成功，贝壳已到账").also {
                val path = "/recharge/router"
                val router = if (path.isEmpty()) null
                else ARouter.getInstance().build(path).navigation() as IFurnitureRouter
                router?.onRechargeSuccess()
            }
            -1 -> ToastUtil.show("充值失败，请稍后再试")
        }
        // This runs for every code, including -2 (Alipay cancel), which shows no toast.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The guard is needed because qqOpenApi exists only after payWithQQ. handleIntent passes a
        // wallet callback intent to qqListener, which posts the result.
        if (::qqOpenApi.isInitialized) {
            qqOpenApi.handleIntent(intent, qqListener)
        }
    }

    override fun afterInit() {
        overridePendingTransition(0, 0)
        // This checks the current intent for a QQ wallet callback, but only if qqOpenApi was
        // already created.
        if (::qqOpenApi.isInitialized) {
            qqOpenApi.handleIntent(intent, qqListener)
        }
    }

    private fun payWithWechat(meta: WechatPayMeta) {
        // The API is created and registered with the order's appid only once per activity, and
        // later calls reuse it.
        if (!::wechatApi.isInitialized) {
            wechatApi = WXAPIFactory.createWXAPI(this, meta.appid)
            wechatApi.registerApp(meta.appid)
        }

        when {
            !wechatApi.isWXAppInstalled -> {
                ToastUtil.show("请先安装微信")
                finish()
                return
            }
            // lowest WeChat API level that supports payment
            wechatApi.wxAppSupportAPI < 570425345 -> {
                ToastUtil.show("当前微信版本不支持支付, 请确认")
                finish()
                return
            }
        }

        // The signed server fields are copied unchanged. The order's packaging value goes into
        // packageValue.
        PayReq().let {
            it.appId = meta.appid
            it.partnerId = meta.partnerid
            it.prepayId = meta.prepayid
            it.packageValue = meta.packaging
            it.nonceStr = meta.noncestr
            it.timeStamp = meta.timestamp
            it.sign = meta.sign
            wechatApi.sendReq(it)
        }
    }

    private fun payWithAlipay(queryResult: String) {
        // payV2 blocks until Alipay returns, so it runs off the main thread. Passing true asks the
        // SDK to show its loading indicator.
        lifecycleScope.launch(Dispatchers.IO) {
            val payTask = PayTask(this@RechargePayAct)
            val result = payTask.payV2(queryResult, true)
            Timber.d("msp:: $result")
            val payResult = PayResult(result)
            payResult.parseResult()
            // Status 9000 maps to 0, 6001 (user cancelled) maps to -2, and anything else maps to
            // -1.
            when (payResult.resultStatus) {
                "9000" -> {
                    // 支付成功，支付时字段为 9000
                    RouteEventBus.get().post(3 to 0)
                }
                "6001" -> RouteEventBus.get().post(3 to -2)
                else -> RouteEventBus.get().post(3 to -1)
            }
        }
    }

    private fun payWithQQ(meta: QQPayMeta) {
        if (!::qqOpenApi.isInitialized) {
            qqOpenApi = OpenApiFactory.getInstance(this, meta.appId)
        }

        when {
            !qqOpenApi.isMobileQQInstalled -> {
                ToastUtil.show("请先安装QQ")
                finish()
                return
            }
            !qqOpenApi.isMobileQQSupportApi("pay") -> {
                ToastUtil.show("当前QQ版本不支持支付, 请确认")
                finish()
                return
            }
        }

        // The timestamp is computed locally in seconds, not taken from meta. For example,
        // 1700000000123 ms becomes 1700000000.
        val payApi = PayApi()
        payApi.also {
            it.appId = meta.appId
            it.serialNumber = "${serialCounter++}"
            it.callbackScheme = "qwalletYOUR_QQ_APP_ID"
            it.tokenId = meta.tokenId
            it.pubAcc = meta.pubAcc
            it.pubAccHint = ""
            it.nonce = meta.nonce
            it.timeStamp = System.currentTimeMillis() / 1000
            it.bargainorId = meta.bargainorId
            it.sig = meta.sig
            it.sigType = meta.sigType
        }

        // If checkParams fails, no request is sent and nothing is posted, so the activity stays
        // open.
        if (payApi.checkParams()) {
            qqOpenApi.execApi(payApi)
        }
    }

}
