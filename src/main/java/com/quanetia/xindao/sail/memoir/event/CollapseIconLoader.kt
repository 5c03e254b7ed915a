/*
 * Plays the collapse animation on the activity's collapse-dismiss view, naming the SVGA file by a
 * path under "sail/".
 */
package com.quanetia.xindao.sail.memoir.event

import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.sail.R

class CollapseIconLoader(private val act: EventDetailAct) {

    fun run() {
        act.findViewById<AssetsSVGAImageView>(R.id.asi_collapse_dismiss).startAnimation("sail/ic_sail_collapse_left.svga")
    }

}
