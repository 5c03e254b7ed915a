/*
 * Builds a report body from the source and the chosen type, then sends it through eggService. On
 * success it shows a toast and emits true on reportSuc. An AtomicBoolean blocks repeat calls, and
 * only the error path clears it, so after a success this instance rejects all further reports.
 */
package com.quanetia.xindao.nighttalk

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.nighttalk.NightTalkReportBody
import com.quanetia.xindao.entity.nighttalk.NightTalkReportSource
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class ReportVM : BaseViewModel() {

    private val lock = AtomicBoolean()

    val reportSuc = BaseLiveEvent<Boolean>()

    /**
     * 举报
     */
    fun report(type: String, data: NightTalkReportSource) {
        // getAndSet checks and sets the flag in one atomic step, so two quick taps cannot both get
        // past this check.
        if (lock.getAndSet(true)) {
            ToastUtils.showText("点击太快啦，稍等一下")
            return
        }
        val body = NightTalkReportBody(data.id, data.type, type, data.user)
        request({
            eggService.reportIllegal(body)
        }, {
            ToastUtils.showText("举报成功，等待核实中")
            reportSuc.emit(true)
        }, error = { _, _ ->
            // 仅在失败时解锁，成功后不允许重复举报
            lock.set(false)
        })
    }
}
