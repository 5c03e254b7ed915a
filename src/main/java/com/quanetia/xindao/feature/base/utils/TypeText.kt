package com.quanetia.xindao.feature.base.utils

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Types [text] into [view] one character at a time (110 ms apart) from [startIndex], while
 * [owner] lives, then calls [onEnd].
 */
fun typeText(owner: LifecycleOwner, text: CharSequence, view: TextView, startIndex: Int = 0, onEnd: () -> Unit = {}): Job =
    owner.lifecycleScope.launch {
        for (end in startIndex.coerceIn(0, text.length) + 1..text.length) {
            view.text = text.subSequence(0, end)
            delay(110)
        }
        onEnd()
    }
