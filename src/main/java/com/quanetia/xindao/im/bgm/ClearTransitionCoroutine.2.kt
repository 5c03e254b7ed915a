package com.quanetia.xindao.im.bgm

import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.im.R

internal fun SailMusicVC.clearTransitionImage() {
    // Resource id 0 sets no drawable, which clears the bgm_transition view's image.
    rootView().findViewById<AssetsSVGAImageView>(R.id.bgm_transition).setImageResource(0)
}
