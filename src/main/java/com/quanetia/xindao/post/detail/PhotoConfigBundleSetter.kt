/*
 * Writes the PhotoConfig under extras_arg and the style value 3 under extras_style into the given
 * Bundle.
 */
package com.quanetia.xindao.post.detail

import android.os.Bundle
import com.quanetia.xindao.entity.PhotoConfig

class PhotoConfigBundleSetter(
    private val config: PhotoConfig
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("extras_arg", config)
        bundle.putInt("extras_style", 3)
    }
}
