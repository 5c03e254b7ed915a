package callback

import com.quanetia.xindao.feature.views.guide.core.GuideController

/** Hears a guide show and go. */
interface GuideStateListener {
    fun onShown(controller: GuideController?)

    fun onRemoved(controller: GuideController?)
}
