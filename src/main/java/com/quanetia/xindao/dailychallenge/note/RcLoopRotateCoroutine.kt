package com.quanetia.xindao.dailychallenge.note

import android.widget.LinearLayout
import com.quanetia.xindao.dailychallenge.R

internal class RcLoopRotateCoroutine(private val frag: JoinedChallengeFrag) {

    // Moves the first child of the row to its end.
    fun rotate() {
        // Removal must come before addView, which throws if the view still has a parent.
        val first = (frag.findCachedViewById(R.id.ll_rc) as LinearLayout).getChildAt(0)
        (frag.findCachedViewById(R.id.ll_rc) as LinearLayout).removeView(first)
        (frag.findCachedViewById(R.id.ll_rc) as LinearLayout).addView(first)
    }
}
