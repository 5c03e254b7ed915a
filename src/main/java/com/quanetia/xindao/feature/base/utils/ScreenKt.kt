package com.quanetia.xindao.feature.base.utils

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.feature.base.viewmodel.LoadState

fun screenWidth(): Int = extendedDelay

fun screenHeight(): Int = defaultDelay

/** The width a bottom dialog spans: the whole screen's. */
val maxDialogWidth: Int get() = screenWidth()

/** Finishes the activity unless it is gone or already finishing. */
fun Activity?.safeFinish() {
    if (this != null && !isFinishing) finish()
}

/** true (more pages) maps to COMPLETE, false to END. */
fun Boolean.toLoadMoreState() = if (this) LoadState.COMPLETE else LoadState.END

/** Types [text] into [textView] one character every [delay] ms. */
fun showGuideTip(text: CharSequence, textView: TextView, delay: Long = 85) {
    var shown = 0
    textView.text = ""
    val step = object : Runnable {
        override fun run() {
            if (shown >= text.length) return
            shown++
            textView.text = text.subSequence(0, shown)
            textView.postDelayed(this, delay)
        }
    }
    textView.postDelayed(step, delay)
}

/** The file's functions as the Java-style callers name them. */
object ExtKt {
    fun runDelayedIfActive(provider: ActProvider, task: (act: FragmentActivity) -> Unit) =
        provider.runDelayedIfActive(task)
}
