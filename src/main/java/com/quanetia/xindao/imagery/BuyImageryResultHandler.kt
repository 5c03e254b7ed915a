/*
 * Turns a purchase result into callbacks. Code 0 reports the imagery id as success and then
 * completes a mission through the router. Code 13101 goes to onFailure unchanged, and any other or
 * missing code shows a failure toast before onFailure.
 */
package com.quanetia.xindao.imagery

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.recharge.BuyProdResult
import com.quanetia.xindao.route.router.IMissionRouter

/*
 *	Handles the result of buying an imagery.
 */
class BuyImageryResultHandler(
        private val onSuccess: ((String) -> Unit)?,
        private val imageryId: String,
        private val onFailure: ((Int, BuyProdResult?) -> Unit)?
) : (BuyProdResult?) -> Unit {
        override fun invoke(result: BuyProdResult?) {
                // The match is on result?.result, so a null result object also lands in the null
                // branch.
                when (result?.result) {
                        0 -> { // 成功
                                onSuccess?.invoke(imageryId)
                                val router = if ("/daily_task/router".isEmpty()) null
                                        else ARouter.getInstance().build("/daily_task/router").navigation() as IMissionRouter
                                // This runs after onSuccess, so the success callback has already
                                // fired when the mission call is made.
                                router!!.completeMission(7)
                        }
                        13101 -> {
                                // No toast is shown here, so the caller gets 13101 and the full
                                // result to handle itself.
                                onFailure?.invoke(13101, result)
                        }
                        null -> {
                                ToastUtils.showText("购买失败:${result?.result}");
                                // There is no code to pass on here, so -1 is reported as the
                                // failure code.
                                onFailure?.invoke(-1, result);
                        }
                        else -> { // 其它错误
                                ToastUtils.showText("购买失败:${result?.result}");
                                onFailure?.invoke(result?.result ?: -1, result);
                        }
                }
        }
}
