/*
 * Adds three extras to an ARouter Postcard: an integer, a string array and a parcelable photo
 * config.
 */
package com.quanetia.xindao.mood

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.PhotoConfig

internal class ContentItemHolderNav(
    private val integer: Int?,
    private val strings: Array<String>,
    private val config: PhotoConfig
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) { applyNavigation(postcard) }
    fun applyNavigation(postcard: Postcard) {
        // A null integer is sent as 0, so the receiver can't tell a missing value from zero.
        postcard.withInt("extras_arg", integer ?: 0)
        postcard.withCharSequenceArray("extras_data", strings)
        postcard.withParcelable("extras_style", config)
    }
}
