/*
 * Makes the activity's dismiss view visible, gives it a fixed drawable, then starts an SVGA
 * animation on the same view, in that order.
 */
package com.quanetia.xindao.sail.memoir.event

import com.quanetia.cookielib.makeVisible
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.sail.R

class DismissIconLoader(private val act: EventDetailAct) {

    fun run() {
        act.findViewById<AssetsSVGAImageView>(R.id.asi_dismiss).makeVisible()
        act.findViewById<AssetsSVGAImageView>(R.id.asi_dismiss).setImageResource(R.drawable.bg_memoir_event)
        act.findViewById<AssetsSVGAImageView>(R.id.asi_dismiss).startAnimation("sail/ic_sail_event_dismiss.svga")
    }

}
