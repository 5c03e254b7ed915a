package guidelistener

import com.quanetia.xindao.feature.views.guide.core.GuideController

/** Hears a guide show and go. */
interface OnGuideChangedListener {
    fun onShowed(controller: GuideController?)

    fun onRemoved(controller: GuideController?)
}
