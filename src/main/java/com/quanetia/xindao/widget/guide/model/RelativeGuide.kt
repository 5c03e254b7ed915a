package com.quanetia.xindao.widget.guide.model

import androidx.annotation.LayoutRes

/** A layout shown beside a lit area, on the side [gravity] names (android.view.Gravity). */
class RelativeGuide(@LayoutRes val layoutRes: Int, val gravity: Int)
