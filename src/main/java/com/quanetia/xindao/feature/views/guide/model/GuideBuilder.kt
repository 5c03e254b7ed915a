/*
 * Gathers one guide page's settings through chainable setters and turns them into a view when
 * GuideController asks for the page. buildPage measures every highlight against the layer, lays a
 * DimView with those rectangles cleared at the bottom, puts the inflated layout over it, then adds
 * each highlight's tap target and side layout before running the bound block. The many setter and
 * factory names lead to the same few fields, so each group of aliases behaves alike. Bounds are
 * taken when the page is built, so highlighted views must already be laid out then.
 */
package com.quanetia.xindao.feature.views.guide.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanetia.xindao.feature.views.guide.core.GuideController

/**
 * One page of a guide: a dimmed layer with holes over the highlighted views or areas, a layout on
 * top, and what to do once it shows ([bind]: the layout and the controller).
 */
open class GuideBuilder {

    /**
     * One highlight: either a view measured at build time or a fixed rectangle; shape holds the
     * enum constant's name, which DimView matches as text.
     */
    private class Hole(val view: View?, val rect: RectF?, val shape: String, val round: Int, val padding: Int, val tip: GuideTipModel?)

    /**
     * 0 means no layout; buildPage then hands the page frame itself to the bound block.
     */
    private var layoutRes = 0
    /**
     * Black with alpha 0xB3 (179 of 255), so the screen below stays faintly visible.
     */
    private var bgColor = 0xB3000000.toInt()
    private var paddingY = 0
    private val holes = ArrayList<Hole>()
    private var onShow: ((View, GuideController) -> Unit)? = null

    fun layout(res: Int) = apply { layoutRes = res }

    fun setLayoutRes(res: Int) = layout(res)

    fun setTargetLayout(res: Int) = layout(res)

    fun setBgColor(color: Int) = apply { bgColor = color }

    fun setBackgroundColor(color: Int) = setBgColor(color)

    /** Top and bottom padding of the layout. */
    fun paddingY(padding: Int) = apply { paddingY = padding }

    /** Highlights [view], its hole grown by [padding] on each side, corners [round] for a round rectangle. */
    fun to(view: View, shape: Enum<*>, round: Int, padding: Int, tip: GuideTipModel?) =
        apply { holes.add(Hole(view, null, shape.name, round, padding, tip)) }

    /**
     * These three aliases and to all add a view hole the same way.
     */
    fun setHighlight(view: View, shape: Enum<*>, round: Int, padding: Int, tip: GuideTipModel?) = to(view, shape, round, padding, tip)

    fun addHighlight(view: View, shape: Enum<*>, round: Int, padding: Int, tip: GuideTipModel?) = to(view, shape, round, padding, tip)

    fun addHighLight(view: View, shape: Enum<*>, round: Int, padding: Int, tip: GuideTipModel?) = to(view, shape, round, padding, tip)

    /** Highlights an area given in screen coordinates. */
    fun addHighlight(rect: RectF, shape: Enum<*>, round: Int, tip: GuideTipModel?) =
        apply { holes.add(Hole(null, rect, shape.name, round, 0, tip)) }

    fun bind(block: (View, GuideController) -> Unit) = apply { onShow = block }

    fun setOnShow(block: (View, GuideController) -> Unit) = bind(block)

    fun setOnShowListener(block: (View, GuideController) -> Unit) = bind(block)

    fun setOnLayoutInflatedListener(block: (View, GuideController) -> Unit) = bind(block)

    /**
     * Turns the view's window position into the layer's coordinates by subtracting the layer's own
     * window position, then grows it by padding; a view at (100, 300) in a layer at (0, 0), 200 by
     * 50 with padding 8, gives (92, 292, 308, 358).
     */
    private fun bounds(hole: Hole, layer: ViewGroup): RectF {
        // A fixed rectangle is copied and used as given, with no offset or padding.
        val target = hole.view ?: return RectF(hole.rect)
        val at = IntArray(2)
        val origin = IntArray(2)
        target.getLocationInWindow(at)
        layer.getLocationInWindow(origin)
        val left = (at[0] - origin[0] - hole.padding).toFloat()
        val top = (at[1] - origin[1] - hole.padding).toFloat()
        return RectF(left, top, left + target.width + 2 * hole.padding, top + target.height + 2 * hole.padding)
    }

    /** Builds the page's view inside [layer]. */
    fun buildPage(controller: GuideController, layer: ViewGroup): View {
        val context = layer.context
        val page = FrameLayout(context)
        // Computed once and shared by the dim view, the tap targets and the side layouts, so all
        // of them line up.
        val rects = holes.map { bounds(it, layer) }
        // Added first so it lies beneath the layout and every tap target.
        page.addView(DimView(context, bgColor, holes.map { it.shape }, holes.map { it.round }, rects))
        val inflater = LayoutInflater.from(context)
        // Without a layout, content is the page itself, and the check below skips padding and
        // re-adding it.
        val content = if (layoutRes != 0) inflater.inflate(layoutRes, page, false) else page
        if (content !== page) {
            content.setPadding(content.paddingLeft, content.paddingTop + paddingY, content.paddingRight, content.paddingBottom + paddingY)
            page.addView(content)
        }
        holes.forEachIndexed { i, hole ->
            val rect = rects[i]
            val click = hole.tip?.onClick
            if (click != null) {
                // A blank view sized and placed exactly over the hole takes the tap; added after
                // the layout, so it sits above it.
                page.addView(View(context).apply { setOnClickListener(click) },
                    FrameLayout.LayoutParams(rect.width().toInt(), rect.height().toInt()).apply {
                        leftMargin = rect.left.toInt()
                        topMargin = rect.top.toInt()
                    })
            }
            hole.tip?.relativeGuide?.let { guide ->
                val view = inflater.inflate(guide.layoutRes, page, false)
                page.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    // TOP and LEFT need the side view's own size, known only after layout, so a
                    // layout listener shifts it until its far edge meets the hole: a hole top of
                    // 400 and a view 120 high give translationY 280.
                    when (guide.gravity) {
                        Gravity.TOP -> {
                            leftMargin = rect.left.toInt()
                            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.translationY = rect.top - v.height }
                        }
                        Gravity.LEFT, Gravity.START -> {
                            topMargin = rect.top.toInt()
                            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.translationX = rect.left - v.width }
                        }
                        // RIGHT starts at the hole's right edge, level with its top; any other
                        // gravity, BOTTOM included, goes below the hole at its left edge.
                        Gravity.RIGHT, Gravity.END -> { leftMargin = rect.right.toInt(); topMargin = rect.top.toInt() }
                        else -> { topMargin = rect.bottom.toInt(); leftMargin = rect.left.toInt() }
                    }
                })
                // Called as soon as the view is added, before it is laid out, so it has no size
                // yet.
                guide.onLayoutInflated(view, controller)
            }
        }
        // The block gets the inflated layout, or the page when there is none, not the page with
        // its dim layer.
        onShow?.invoke(content, controller)
        return page
    }

    /** The dim layer with the holes cut out. */
    private class DimView(
        context: Context, private val color: Int, private val shapes: List<String>,
        private val rounds: List<Int>, private val rects: List<RectF>
    ) : View(context) {
        /**
         * Drawing with CLEAR erases the dim colour, leaving a see-through hole.
         */
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            // A software layer keeps CLEAR erasing only this view's own pixels, so the content
            // below shows through.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(color)
            // Any shape name other than the three matched draws a plain rectangle; a circle's
            // radius is half the longer side, so a 200 by 50 hole becomes a circle of radius 100
            // around its centre.
            rects.forEachIndexed { i, rect ->
                when (shapes[i]) {
                    "CIRCLE" -> canvas.drawCircle(rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2, clear)
                    "OVAL" -> canvas.drawOval(rect, clear)
                    "ROUND_RECTANGLE" -> canvas.drawRoundRect(rect, rounds[i].toFloat(), rounds[i].toFloat(), clear)
                    else -> canvas.drawRect(rect, clear)
                }
            }
        }
    }

    companion object {
        /**
         * Each factory returns a new, empty builder.
         */
        fun getInstance() = GuideBuilder()

        fun create() = GuideBuilder()

        fun newInstance() = GuideBuilder()
    }
}

/** A guide page under the name other guides use. */
class GuideConfig : GuideBuilder() {
    /**
     * Returns a GuideConfig, so chained setters still work as on GuideBuilder.
     */
    companion object {
        fun newInstance() = GuideConfig()
    }
}
