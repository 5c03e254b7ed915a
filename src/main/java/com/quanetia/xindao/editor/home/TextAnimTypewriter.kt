/*
 * Writes text onto a TextView as a typewriter: every 110 ms it shows one more leading character,
 * switching to the main thread for each update.
 */
package com.quanetia.xindao.editor.home

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private object TextAnimTypewriter {
    suspend fun play(length: Int, text: CharSequence, view: TextView) {
        delay(110)
        // Needs length ≤ text.length; for length 2, "hi" shows "h" then "hi".
        for (i in 0 until length) {
            val t = text.subSequence(0, i + 1)
            withContext(Dispatchers.Main) {
                view.text = t
            }
            delay(110)
        }
    }
}
