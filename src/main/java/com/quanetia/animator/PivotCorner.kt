package com.quanetia.animator

/** The corner a pop-up animation scales from (see animatorShowPop). */
enum class PivotCorner {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
}
