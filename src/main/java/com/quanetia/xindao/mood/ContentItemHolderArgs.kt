/*
 * Writes a photo config and a style value into a Bundle under fixed keys, so it can serve as a
 * Bundle-filling lambda.
 */
package com.quanetia.xindao.mood

import android.os.Bundle
import com.quanetia.xindao.entity.PhotoConfig

internal class ContentItemHolderArgs(private val config: PhotoConfig, private val style: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) { putArgs(bundle) }
    fun putArgs(bundle: Bundle) {
        bundle.putParcelable("extras_arg", config)
        bundle.putInt("extras_style", style)
    }
}
