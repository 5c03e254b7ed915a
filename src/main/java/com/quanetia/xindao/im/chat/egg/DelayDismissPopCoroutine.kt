package com.quanetia.xindao.im.chat.egg

import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.animator.slideHorizontal
import com.quanetia.cookielib.makeInvisible
import com.quanetia.xindao.im.R

/**
 * Runs when the delayed dismiss fires: clears the pending job, refreshes the
 * pop state and hides fl_poptext, directly or through the animation.
 */
internal suspend fun ChatEggPopFrag.delayDismissPop() {
    // Dropped first, since this delay has already fired.
    delayJob = null
    popState = viewModel.e0()
    // Visible popStatus hides the text at once; otherwise it slides with to = 0f and
    // ViewClickAction hides it.
    if (popStatus.isVisible) {
        val flPoptext = requireView().findViewById<ConstraintLayout>(R.id.fl_poptext)
        flPoptext.makeInvisible()
    } else {
        val flPoptext = requireView().findViewById<ConstraintLayout>(R.id.fl_poptext)
        flPoptext.slideHorizontal(to = 0f, action = ViewClickAction)
    }
}
