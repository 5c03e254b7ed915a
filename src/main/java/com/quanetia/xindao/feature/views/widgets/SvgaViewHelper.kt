package com.quanetia.xindao.feature.views.widgets

import com.quanetia.widgets.svga.AssetsSVGAImageView

/** Loads an .svga into an [AssetsSVGAImageView] over a still picture. */
object SvgaViewHelper {

    /**
     * Shows [fallback] until the .svga plays; [svga] is (from the assets, path) — a path that is
     * not from the assets is played the same way, the player reads both.
     */
    fun load(view: AssetsSVGAImageView, svga: Pair<Boolean, String>, fallback: Int) {
        view.setImageResource(fallback)
        if (svga.first) view.startAnimation(svga.second) else view.loadUrl(svga.second)
    }
}
