/*
 * Supplies a listener for QQ open pay results. It posts (4, 0) on AppState.payEvent when the
 * response is non-null and successful, and (4, -1) otherwise, including when the response is null.
 */
package com.quanetia.xindao.recharge

import app.state.AppState
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.data.base.BaseResponse

object PayResultListenerProvider : () -> IOpenApiListener {

    override fun invoke(): IOpenApiListener = IOpenApiListener { onPayResult(it) }

    private fun onPayResult(response: BaseResponse?) {
        if (response != null && response.isSuccess()) {
            AppState.payEvent.post(4 to 0)
        } else {
            AppState.payEvent.post(4 to -1)
        }
    }
}
