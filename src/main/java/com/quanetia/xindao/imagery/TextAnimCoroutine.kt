/*
 * Types text into a TextView one character per 120 ms after a 210 ms pause, doing view updates on
 * the main thread and scrolling the dialog as lines grow.
 */
package com.quanetia.xindao.imagery

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BuyImageryDialog.textAnim(textLength: Int, view: TextView, text: String) {

    withContext(Dispatchers.Main) { clearText(view) }

    delay(210)
    var sb = StringBuilder()
    var i = 0
    while (i < textLength) {
        sb.append(text[i])
        withContext(Dispatchers.Main) {
            setText(view, sb)
        }
        delay(120)
        // The dialog's lineCount holds the last count seen, so each new line past three scrolls
        // only once.
        if (view.lineCount > 3 && lineCount != view.lineCount) {
            lineCount = view.lineCount
            withContext(Dispatchers.Main) {
                scrollDown(this@textAnim)
            }

        }
        i++
    }
}
