/*
 * Starts one of two fixed SVGA asset animations on the given view.
 */
package app.member

import com.quanetia.widgets.svga.AssetsSVGAImageView

fun AssetsSVGAImageView.playLikeSolidAnimation() {
    startAnimation("ic_like_solid.svga")
}

fun AssetsSVGAImageView.playLikeAnimation() {
    startAnimation("like.svga")
}
