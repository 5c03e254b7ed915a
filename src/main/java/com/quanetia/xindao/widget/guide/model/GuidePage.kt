package com.quanetia.xindao.widget.guide.model

import android.view.View
import androidx.annotation.LayoutRes

/** One page of a guide: the lit views and a layout laid over the dimmed screen. */
class GuidePage private constructor() {

    val highLights = ArrayList<HighLight>()

    @LayoutRes
    var layoutRes: Int = 0
        private set

    fun setLayoutRes(@LayoutRes res: Int) = apply { layoutRes = res }

    fun addHighLight(view: View, shape: HighLight.Shape, round: Int, padding: Int, options: HighlightOptions?) = apply {
        highLights.add(HighLight(view, shape, round, padding, options))
    }

    companion object {
        fun newInstance() = GuidePage()
    }
}
