package com.quanetia.xindao.feature.base.utils

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.entity.ActProvider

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
