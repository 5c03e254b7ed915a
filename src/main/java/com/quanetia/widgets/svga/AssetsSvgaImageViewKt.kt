/*
 * Loads an image from a flag/string pair: a true flag passes the string to loadUrl, false loads it
 * with loadImage inside loadFallback, and a null pair does nothing.
 */
package com.quanetia.widgets.svga

import com.quanetia.xindao.feature.image.loadImage

fun AssetsSVGAImageView.loadPairedImage(
    pair: Pair<Boolean, String?>?,
    placeholder: Int = android.R.color.transparent
) {
    if (pair == null) {
        return
    }
    if (pair.first) {
        loadUrl(pair.second)
    } else {
        loadFallback {
            this.loadImage(pair.second, placeholder = placeholder)
        }
    }
}
