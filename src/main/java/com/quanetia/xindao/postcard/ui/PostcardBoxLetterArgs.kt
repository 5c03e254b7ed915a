package com.quanetia.xindao.postcard.ui

import android.os.Bundle
import com.quanetia.xindao.entity.letter.ReceiveLetter

/** Fills the arguments for a letter that is still being delivered. */
internal class PostcardBoxLetterArgs(private val letter: ReceiveLetter) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // Stored as a Long, so the reader must call getLong with this key.
        bundle.putLong("extras_append", letter.deliveryTime)
        bundle.putString("extras_style", "这封信正在寄送路上")
    }
}
