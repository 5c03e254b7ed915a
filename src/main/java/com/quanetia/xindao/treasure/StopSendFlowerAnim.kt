/*
 * Hides the send-flower SVGA view in the controller's root view when invoked; if no view with that
 * id is found, nothing happens.
 */
package com.quanetia.xindao.treasure

import com.quanetia.cookielib.ViewVisibility
import com.quanetia.widgets.svga.AssetsSVGAImageView

class StopSendFlowerAnim(private val vc: IslandVisitCoverVC) : () -> Unit {

    override fun invoke() {
        stopFlowerAnimation()
    }

    private fun stopFlowerAnimation() {
        vc.rootView.findViewById<AssetsSVGAImageView>(R.id.asv_send_flower)?.let { ViewVisibility.gone(it) }
    }
}
