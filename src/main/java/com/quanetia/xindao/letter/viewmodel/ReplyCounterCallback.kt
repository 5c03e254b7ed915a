package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.entity.letter.LetterDetailEntity

/**
 * Holds no state, so one object serves every request; null input is accepted.
 */
internal object ReplyCounterCallback : (LetterDetailEntity?) -> Unit {
    // Reads the reply counter; the value is not used.
    override fun invoke(it: LetterDetailEntity?) {
        it?.detail?.replyCounter
    }
}
