/*
 * Reports a photo to the server by its id, a caller-given type and the photo's own type, then
 * shows a toast and runs the caller's callback.
 */
package com.quanetia.xindao.report

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ReportVM : BaseViewModel() {

    fun reportPhoto(config: PhotoConfig, type: Int, onSuccess: () -> Unit) {
        // Without an id nothing is sent and onSuccess never runs.
        if (config.id == null) return
        launchRequest({
            commonService.reportIllegal(config.id!!, type, config.type)
        }, {
            ToastUtils.showText("举报成功，等待核实中")
            onSuccess.invoke()
        })
    }
}
