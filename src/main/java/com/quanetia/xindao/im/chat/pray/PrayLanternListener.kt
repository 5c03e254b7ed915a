package com.quanetia.xindao.im.chat.pray

import com.quanetia.animator.fadeFromTo
import com.quanetia.xindao.feature.views.widgets.HorScrollTextView
import com.quanetia.xindao.im.R
import com.ruffian.library.widget.RFrameLayout

internal class PrayLanternListener(private val panel: PrayLanternPanel) : HorScrollTextView.QueueListener {

    // Shows the next queued comment, or fades the lantern out once the queue is empty.
    override fun onScrollEnd() {
        // Checking first keeps the fade-out for the empty case; poll() then removes the head so
        // each comment shows only once.
        if (panel.commentQueue.isNotEmpty()) {
            panel.commentQueue.poll()?.let {
                panel.showComment(it)
            }
        } else {
            // Fades to alpha 0 with an empty end callback; skipped when the view is absent.
            panel.findViewById<RFrameLayout>(R.id.fl_lantern)?.fadeFromTo(0f) { }
        }
    }
}
