/*
 * Empties the image of the bg_transition view by setting resource id 0 on it.
 */
package com.quanetia.xindao.resonance

import com.quanetia.widgets.svga.AssetsSVGAImageView

/**
 * 清除过渡图片
 */
private fun HomeRsnFrag.playTransitionClear() {
    requireView().findViewById<AssetsSVGAImageView>(R.id.bg_transition).run {
        setImageResource(0)
    }
}
