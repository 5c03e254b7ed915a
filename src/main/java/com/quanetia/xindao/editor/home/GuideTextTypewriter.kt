/*
 * Reveals text one character at a time: waits 110 ms, then shows the first i+1 characters on the
 * main thread and waits again. For length 3 and "abc" it shows "a", "ab", "abc" over 440 ms.
 */
package com.quanetia.xindao.editor.home

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private object GuideTextTypewriter {
    suspend fun play(
        length: Int,
        text: CharSequence,
        view: TextView,
    ) {
        delay(110)
        // length must not exceed text.length, or subSequence throws; with 0 only the first delay
        // runs.
        for (i in 0 until length) {
            val t = text.subSequence(0, i + 1)
            withContext(Dispatchers.Main) {
                view.text = t
            }
            delay(110)
        }
    }
}
