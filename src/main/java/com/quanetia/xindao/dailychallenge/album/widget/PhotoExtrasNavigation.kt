/*
 * Postcard filler that puts the single string as a one-element CharSequence array under
 * extras_data, and a PhotoConfig with canSave false under extras_style.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.PhotoConfig

class PhotoExtrasNavigation(private val extra: String) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        postcard.withCharSequenceArray(
            "extras_data",
            arrayOf(extra)
        )
        postcard.withParcelable(
            "extras_style",
            PhotoConfig(canSave = false)
        )
    }
}
