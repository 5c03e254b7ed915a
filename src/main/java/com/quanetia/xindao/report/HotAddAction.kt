/*
 * Adds heat to the dialog's item: without a hotValidType it only toasts; otherwise it sends the
 * item id and type through requestApi.
 */
package com.quanetia.xindao.report

import com.quanetia.xindao.feature.http.tpIslandServiceView
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.route.util.requestApi

internal class HotAddAction(
    private val dialog: ReportMenuDialog
) : () -> Unit {

    override fun invoke() = with(dialog) {
        addHotDegree()
    }

    fun ReportMenuDialog.addHotDegree() {
        // Read once so the null check and the request use the same value.
        val hotType = photoConfig?.hotValidType
        if (hotType == null) {
            ToastUtils.showText("无法添加热度")
        } else {
            // Requires photoConfig.id to be non-null at this point.
            requestApi(api = {
                tpIslandServiceView.updateCommentStatus(photoConfig?.id!!, hotType)
            }, callback = HotAddToastCallback)
        }
    }
}
