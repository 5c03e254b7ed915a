/*
 * Extension helpers for views: a lifecycle-bound coroutine types text into a TextView one
 * character at a time, a check reports whether a BaseDialogFragment is added, and an SVGA view
 * plays one of two VIP ring assets. The typing job suspends between characters and calls onEnd
 * after the last round.
 */
package com.quanetia.xindao.feature.base.utils

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 逐字显示文本，每轮开始时清空后重新打出，共 repeatTimes 轮
fun LifecycleOwner.textWalkAnim(
    text: CharSequence, tvText: TextView, delayTime: Long = 200,
    perTime: Long = 111, repeatTimes: Int = 1, onEnd: (suspend () -> Unit)? = null
) = lifecycleScope.launch {
    val stringBuilder = StringBuilder()
    delay(delayTime)
    val length = text.length
    val targetLength = length * repeatTimes
    // Runs length times repeatTimes steps, so empty text or zero rounds skips straight to onEnd;
    // "ab" with two rounds shows a, ab, a, ab.
    for (i in 0 until targetLength) {
        val index = i % length
        if (index == 0) {
            stringBuilder.clear()
        }
        val string = text[index].toString()
        stringBuilder.append(string)
        withContext(Dispatchers.Main) {
            tvText.setText(stringBuilder)
        }
        delay(perTime)
    }
    onEnd?.invoke()
}

// 当前dialog是否显示
fun FragmentManager.hasDialogShowing(): Boolean {
    // Checks only this manager's own fragments list, not child managers.
    fragments.forEach { f ->
        if (f is BaseDialogFragment && f.isAdded) {
            return true
        }
    }
    return false
}

fun AssetsSVGAImageView.playVipRingAnim(isUpper: Boolean) {
    this.playAsset(if (isUpper) "vip/ring_vip.svga" else "vip/ring_vip_full.svga")
}
