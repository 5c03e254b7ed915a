/*
 * Reveals text one character at a time on the main thread, waiting 110 ms before the first
 * character and after each one.
 */
package com.quanetia.xindao.editor.home

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 打字机动画
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun typewriterAnimCoroutine(charCount: Int, text: CharSequence, view: TextView) {
    delay(110)
    // charCount must not exceed the text length; for example, 3 shows 1, 2, then 3 characters over
    // about 440 ms.
    for (i in 0 until charCount) {
        val subText = text.subSequence(0, i + 1)
        
        withContext(Dispatchers.Main) {
            view.text = subText
        }
        
        delay(110)
    }
}
