package com.quanetia.xindao.feature.views.guide.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanetia.util.SpUtils

/**
 * Shows a guide over an activity's content: its pages one after another on a full-screen layer;
 * a tap on the layer (or [showNext]) moves on, and after the last page the guide is removed.
 *
 * @param pages each builds its page's view inside the layer.
 */
class GuideController(
    private val activity: Activity,
    val label: String,
    private val pages: List<(controller: GuideController, layer: ViewGroup) -> View>,
    private val onShowed: ((GuideController) -> Unit)? = null,
    private val onRemoved: ((GuideController) -> Unit)? = null
) {

    /** Whether a tap on the layer moves on. */
    var cancelable = true

    /** When set, the guide shows once only: the key under which its showing is kept. */
    var onceKey: String? = null

    private var layer: FrameLayout? = null
    private var current = -1

    fun isShowing(): Boolean = layer != null

    fun show() {
        if (isShowing() || pages.isEmpty() || activity.isFinishing) return
        onceKey?.let {
            if (SpUtils[it, false]) return
            SpUtils.put(it, true)
        }
        val decor = activity.window.decorView as? ViewGroup ?: return
        layer = FrameLayout(activity).apply {
            isClickable = true
            setOnClickListener { if (cancelable) showNext() }
        }.also {
            decor.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        onShowed?.invoke(this)
        showPage(0)
    }

    fun showNext() {
        if (current + 1 < pages.size) showPage(current + 1) else remove()
    }

    fun remove() {
        val shown = layer ?: return
        (shown.parent as? ViewGroup)?.removeView(shown)
        layer = null
        current = -1
        onRemoved?.invoke(this)
    }

    fun dismiss() = remove()

    private fun showPage(index: Int) {
        val shown = layer ?: return
        shown.removeAllViews()
        current = index
        val page = pages[index](this, shown)
        if (page.parent == null) shown.addView(page)
    }
}
