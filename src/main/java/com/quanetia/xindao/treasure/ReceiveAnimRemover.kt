/*
 * Removes an SVGA view from the fragment's score container, but only while the fragment is still
 * added.
 */
package com.quanetia.xindao.treasure

import android.widget.FrameLayout
import com.quanetia.widgets.svga.AssetsSVGAImageView

private fun removeReceiveAnim(frag: IslandMyCoverFrag, view: AssetsSVGAImageView) {
    if (frag.isAdded) {
        frag.view?.findViewById<FrameLayout>(R.id.fl_score_container)?.removeView(view)
    }
}
