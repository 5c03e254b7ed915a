package com.quanetia.xindao.feature.views.guide.model

import android.view.View

/**
 * What a highlight does: what a tap on it runs (with the tapped highlight) and a layout placed
 * beside it.
 */
class GuideTipModel(val onClick: ((View) -> Unit)?, val relativeGuide: RelativeGuide?) {

    open class Builder {
        private var click: ((View) -> Unit)? = null
        private var relative: RelativeGuide? = null

        fun onClick(block: (View) -> Unit) = apply { click = block }

        fun setOnClickListener(block: (View) -> Unit) = apply { click = block }

        fun setLayoutListener(block: (View) -> Unit) = apply { click = block }

        fun setRelativeGuide(guide: RelativeGuide) = apply { relative = guide }

        fun build() = GuideTipModel(click, relative)
    }

    class GuideTipBuilder : Builder()
}

/** The highlight options under the names other guides use. */
class HighlightOptions {
    class Builder : GuideTipModel.Builder()
}

class GuideDialogBuilder {
    class Builder : GuideTipModel.Builder()
}
