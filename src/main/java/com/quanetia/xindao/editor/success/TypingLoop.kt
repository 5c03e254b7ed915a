/*
 * Animates a view in SuccessFrag with a growing prefix of the text, waiting 2 s before the first
 * character and 85 ms after each one, and writes every update on the main thread.
 */
package com.quanetia.xindao.editor.success

import kotlinx.coroutines.Dispatchers
import kotlinx.android.synthetic.main.mdr_editor_frag_success.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Reveals the text one character at a time after an initial pause.
class TypingLoop(private val total: Int, private val text: String, private val frag: SuccessFrag) {

    suspend operator fun invoke() {
        delay(2000)
        val sb = StringBuilder()
        // total must not exceed text.length, or text[i] throws; for example, total 3 on "abcd"
        // shows only "abc".
        for (i in 0 until total) {
            val c = text[i]
            sb.append(c)
            withContext(Dispatchers.Main) {
                frag.tv_mood_desc.text = sb
            }
            delay(85)
        }
    }
}
