package com.quanetia.xindao.feature.views.widgets

import androidx.annotation.DrawableRes
import com.quanetia.widgets.svga.AssetsSVGAImageView

/**
 * Shows an SVGA asset when [res] starts with true, else a drawable resource id.
 */
fun bindImage(view: AssetsSVGAImageView, res: Pair<Boolean, Any>, @DrawableRes holder: Int? = null) {
    if (null != holder) {
        view.setImageResource(holder)
    }
    if (res.first) {
        // A second that is not a String is passed as null.
        view.loadAsset(res.second as? String)
    } else {
        // A second that is not an Int falls back to resource id 0.
        view.setImageResource(res.second as? Int ?: 0)
    }
}

@JvmName("bindImageOn")
fun AssetsSVGAImageView.bindImage(res: Pair<Boolean, Any>, @DrawableRes holder: Int? = null) =
    bindImage(this, res, holder)
/** [bindImage] under the name some screens call it by. */
fun rise(view: AssetsSVGAImageView, res: Pair<Boolean, Any>, @DrawableRes holder: Int? = null) = bindImage(view, res, holder)
