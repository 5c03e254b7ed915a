package guide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideBuilder

/**
 * Puts a guide together: its pages, in order, shown over [activity], and who hears it show and go.
 * Unless [alwaysShow], a guide shows once only.
 */
class GuideLauncher private constructor(private val activity: Activity) {

    private var label = ""
    private val pages = ArrayList<GuideBuilder>()
    private var onShowed: ((GuideController) -> Unit)? = null
    private var onRemoved: ((GuideController) -> Unit)? = null

    fun setLabel(label: String) = apply { this.label = label }

    fun setKey(key: String) = setLabel(key)

    fun tag(tag: String) = setLabel(tag)

    private var alwaysShow = false

    /** False: the guide shows once only (kept under its label). */
    fun alwaysShow(always: Boolean) = apply { alwaysShow = always }

    private var cancelable = true

    /** Whether a tap outside the highlights moves on. */
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun autoDismiss(dismiss: Boolean) = setCancelable(dismiss)

    fun addPage(page: GuideBuilder) = apply { pages.add(page) }

    fun addGuidePage(page: GuideBuilder) = addPage(page)

    fun setGuide(page: GuideBuilder) = addPage(page)

    fun guide(page: GuideBuilder) = addPage(page)

    private fun listen(shown: (GuideController?) -> Unit, removed: (GuideController?) -> Unit) = apply {
        onShowed = shown
        onRemoved = removed
    }

    fun setOnGuideChangedListener(l: listener.OnGuideChangedListener) = listen(l::onShowed, l::onRemoved)

    fun setOnGuideChangedListener(l: guidelistener.OnGuideChangedListener) = listen(l::onShowed, l::onRemoved)

    fun setStateListener(l: callback.GuideStateListener) = listen(l::onShown, l::onRemoved)

    fun listener(l: listener.GuideListener) = listen(l::onShow, l::onDismiss)

    fun build() = GuideController(activity, label, pages.map { it::buildPage }, onShowed, onRemoved)
        .also {
            it.cancelable = cancelable
            if (!alwaysShow) it.onceKey = label
        }

    companion object {
        fun with(activity: Activity) = GuideLauncher(activity)

        fun of(activity: Activity) = GuideLauncher(activity)

        fun of(fragment: Fragment) = GuideLauncher(fragment.requireActivity())
    }
}

/** The launcher under the names other guides use. */
typealias Guide = GuideLauncher

typealias ControllerBuilder = GuideLauncher
