/*
 * NewbieGuide's builder hands its label, alwaysShow flag and pages to this class. Controller keeps
 * the current page index and the overlay view. show() adds a full-size GuideLayer to the
 * activity's content view and posts the first page. Taps on the layer either run a lit view's
 * click or call next(), and next() removes the layer after the last page.
 */
package com.quanetia.xindao.widget.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanetia.util.SpUtils
import com.quanetia.xindao.widget.guide.model.GuidePage
import com.quanetia.xindao.widget.guide.model.HighLight

/**
 * Shows a guide's pages one by one over the activity's content: the screen dimmed but for the lit
 * views, a tap on a lit view runs its click, a tap elsewhere goes to the next page.
 */
class Controller(
    private val activity: Activity,
    private val label: String,
    private val alwaysShow: Boolean,
    private val pages: List<GuidePage>
) {
    private var layer: GuideLayer? = null
    private var index = 0

    fun isShowing() = layer != null

    fun show() {
        // Without alwaysShow, a stored true under the label skips the guide. The flag is written
        // before the first page appears, so a guide left unfinished still never shows again.
        if (isShowing() || pages.isEmpty()) return
        if (!alwaysShow) {
            if (SpUtils[label, false]) return
            SpUtils.put(label, true)
        }
        index = 0
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        layer = GuideLayer(activity).also {
            content.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Posted so the new layer is laid out first; before layout, width, height and the
            // positions that rectIn reads are not yet set.
            content.post { it.showPage(pages[index]) }
        }
    }

    fun remove() {
        // Clearing layer makes isShowing() false, so show() can run again from page 0.
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layer = null
    }

    /**
     * With 3 pages, index 2 becomes 3, which equals pages.size, so the layer is removed instead of
     * showing a page.
     */
    private fun next() {
        index++
        if (index < pages.size) layer?.showPage(pages[index]) else remove()
    }

    @SuppressLint("ViewConstructor")
    private inner class GuideLayer(context: Context) : FrameLayout(context) {
        private val dim = Paint().apply { color = Color.parseColor("#B3000000") }
        /**
         * CLEAR erases pixels it covers, cutting the lit shapes out of the dim fill.
         */
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        private var page: GuidePage? = null

        init {
            // A FrameLayout skips onDraw unless this is turned off.
            setWillNotDraw(false)
            // The software layer gives the view its own bitmap, so CLEAR erases only the dim drawn
            // here.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            // Clickable, so the layer takes every touch and none reaches the content under it.
            isClickable = true
        }

        fun showPage(guidePage: GuidePage) {
            page = guidePage
            // Drops the previous page's layout and side views.
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            // 0 means the page has no layout of its own.
            if (guidePage.layoutRes != 0) inflater.inflate(guidePage.layoutRes, this, true)
            for (light in guidePage.highLights) {
                val relative = light.options?.relativeGuide ?: continue
                val rect = light.rectIn(this)
                val view = inflater.inflate(relative.layoutRes, this, false)
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                when (relative.gravity) {
                    // Anchored to the right edge: with width 1080 and rect.left 300, rightMargin
                    // is 780, so the view's right side sits at x 300.
                    Gravity.LEFT -> { params.gravity = Gravity.END; params.rightMargin = (width - rect.left).toInt(); params.topMargin = rect.top.toInt() }
                    // Anchored to the bottom, so the view's bottom side meets the lit area's top.
                    Gravity.TOP -> { params.gravity = Gravity.BOTTOM; params.bottomMargin = (height - rect.top).toInt(); params.leftMargin = rect.left.toInt() }
                    Gravity.RIGHT -> { params.leftMargin = rect.right.toInt(); params.topMargin = rect.top.toInt() }
                    else -> { params.leftMargin = rect.left.toInt(); params.topMargin = rect.bottom.toInt() }
                }
                addView(view, params)
            }
            // Redraws so the new page's holes replace the old ones.
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
            // Before the first page there are no holes, only the dim.
            for (light in page?.highLights ?: return) {
                val rect = light.rectIn(this)
                when (light.shape) {
                    HighLight.Shape.CIRCLE ->
                        canvas.drawCircle(rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2, clear)
                    HighLight.Shape.OVAL -> canvas.drawOval(rect, clear)
                    HighLight.Shape.ROUND_RECTANGLE ->
                        canvas.drawRoundRect(rect, light.round.toFloat(), light.round.toFloat(), clear)
                    HighLight.Shape.RECTANGLE -> canvas.drawRect(rect, clear)
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // True is returned for every action so that the gesture's UP arrives here.
            if (event.action != MotionEvent.ACTION_UP) return true
            // When lit areas overlap, the first one in page order wins.
            val hit = page?.highLights?.firstOrNull { it.rectIn(this).contains(event.x, event.y) }
            val click = hit?.options?.onClickListener
            // A hit with a listener runs it and the page stays. A miss, or a hit without a
            // listener, moves on.
            if (click != null) click.onClick(hit.view) else next()
            return true
        }
    }
}
