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

    private class Hole(val view: View?, val rect: RectF?, val shape: String, val round: Int, val padding: Int, val tip: GuideTipModel?)

    private var layoutRes = 0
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

    private fun bounds(hole: Hole, layer: ViewGroup): RectF {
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
        val rects = holes.map { bounds(it, layer) }
        page.addView(DimView(context, bgColor, holes.map { it.shape }, holes.map { it.round }, rects))
        val inflater = LayoutInflater.from(context)
        val content = if (layoutRes != 0) inflater.inflate(layoutRes, page, false) else page
        if (content !== page) {
            content.setPadding(content.paddingLeft, content.paddingTop + paddingY, content.paddingRight, content.paddingBottom + paddingY)
            page.addView(content)
        }
        holes.forEachIndexed { i, hole ->
            val r = rects[i]
            val click = hole.tip?.onClick
            if (click != null) {
                page.addView(View(context).apply { setOnClickListener(click) },
                    FrameLayout.LayoutParams(r.width().toInt(), r.height().toInt()).apply {
                        leftMargin = r.left.toInt()
                        topMargin = r.top.toInt()
                    })
            }
            hole.tip?.relativeGuide?.let { guide ->
                val view = inflater.inflate(guide.layoutRes, page, false)
                page.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    when (guide.gravity) {
                        Gravity.TOP -> {
                            leftMargin = r.left.toInt()
                            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.translationY = r.top - v.height }
                        }
                        Gravity.LEFT, Gravity.START -> {
                            topMargin = r.top.toInt()
                            view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.translationX = r.left - v.width }
                        }
                        Gravity.RIGHT, Gravity.END -> { leftMargin = r.right.toInt(); topMargin = r.top.toInt() }
                        else -> { topMargin = r.bottom.toInt(); leftMargin = r.left.toInt() }
                    }
                })
                guide.onLayoutInflated(view, controller)
            }
        }
        onShow?.invoke(content, controller)
        return page
    }

    /** The dim layer with the holes cut out. */
    private class DimView(
        context: Context, private val color: Int, private val shapes: List<String>,
        private val rounds: List<Int>, private val rects: List<RectF>
    ) : View(context) {
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(color)
            rects.forEachIndexed { i, r ->
                when (shapes[i]) {
                    "CIRCLE" -> canvas.drawCircle(r.centerX(), r.centerY(), maxOf(r.width(), r.height()) / 2, clear)
                    "OVAL" -> canvas.drawOval(r, clear)
                    "ROUND_RECTANGLE" -> canvas.drawRoundRect(r, rounds[i].toFloat(), rounds[i].toFloat(), clear)
                    else -> canvas.drawRect(r, clear)
                }
            }
        }
    }

    companion object {
        fun getInstance() = GuideBuilder()

        fun create() = GuideBuilder()

        fun newInstance() = GuideBuilder()
    }
}

/** A guide page under the name other guides use. */
class GuideConfig : GuideBuilder() {
    companion object {
        fun newInstance() = GuideConfig()
    }
}
