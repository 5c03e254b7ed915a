package com.quanetia.xindao.feature.views.guide.model

import android.view.View
import com.quanetia.xindao.feature.views.guide.core.GuideController

/**
 * A layout shown next to a highlight, on the side [gravity] names (Gravity.LEFT, TOP, RIGHT or
 * BOTTOM); [onLayoutInflated] hears it once it is placed.
 */
open class RelativeGuide(val layoutRes: Int, val gravity: Int) {
    open fun onLayoutInflated(view: View?, controller: GuideController?) {}
}
