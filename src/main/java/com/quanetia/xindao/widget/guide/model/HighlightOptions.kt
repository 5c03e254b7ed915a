package com.quanetia.xindao.widget.guide.model

import android.view.View

/** What a lit area does: its click, and a layout shown beside it. */
class HighlightOptions private constructor(
    val onClickListener: View.OnClickListener?,
    val relativeGuide: RelativeGuide?
) {
    class Builder {
        private var onClickListener: View.OnClickListener? = null
        private var relativeGuide: RelativeGuide? = null

        fun setOnClickListener(listener: View.OnClickListener) = apply { onClickListener = listener }

        fun setRelativeGuide(guide: RelativeGuide) = apply { relativeGuide = guide }

        fun build() = HighlightOptions(onClickListener, relativeGuide)
    }
}
