/*
 * Shows a debug toast, closes the event detail page through EventDetailAct.finishPage, then sets
 * alpha_1 and alpha_out as the pending window animations.
 */
package com.quanetia.xindao.sail.memoir.event

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.sail.R

class FinishTransition(private val act: EventDetailAct) {

    fun run() {
        ToastUtils.showDebug("奇遇已收入回忆相册")
        EventDetailAct.finishPage(act)
        act.overridePendingTransition(R.anim.alpha_1, R.anim.alpha_out)
    }

}
