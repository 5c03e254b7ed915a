/*
 * A horizontal LinearLayout that shows one line of text and, when the text is wider than maxWidth
 * or a loop count is set, scrolls it as a marquee made of two copies of the text side by side.
 * setText measures the text, sizes both TextViews and this layout, then calls startMarquee, which
 * goes through scheduleScroll to post marqueeTask after stayDelay. marqueeTask starts the
 * Scroller, and computeScroll moves the view each frame until one text width plus the gap has
 * passed. At that point it either schedules another round or marks the end and notifies
 * queueListener. The anim and posting flags are shared by these steps so that only one round is
 * pending at a time.
 */
package com.quanetia.xindao.feature.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.views.R
import kotlin.math.roundToInt

class HorScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    var queueListener: QueueListener? = null

    private val scroller by lazy { Scroller(context, LinearInterpolator()) }

    /**
     * If the layout is inflated with children, initViews adds none, so the first two children must
     * then be TextViews.
     */
    private val textView1 by lazy { getChildAt(0) as TextView }
    private val textView2 by lazy { getChildAt(1) as TextView }

    private var anim: Boolean = false

    private var posting: Boolean = false

    /**
     * Read once from the second child's left margin, which is 36dp when initViews created the
     * children.
     */
    private val gap by lazy {
        (textView2.layoutParams as LayoutParams).leftMargin
    }
    private var textWidth = 0f

    /**
     * 为 false 时重复的每一轮从 leftStart 处开始滚动，默认 true
     */
    private var startShow: Boolean = true

    /**
     * With startShow false, the offset is just under one text width; for textWidth 200 it is (192
     * + 1).roundToInt() = 193.
     */
    private val leftStart: Int
        get() = if (startShow) 0 else (textWidth * 0.96f + 1).roundToInt()

    private var sStartX = 0

    private var stayDelay = 2400L

    private var animDuration = 6000

    private val marqueeTask by lazy {
        Runnable {
            if (anim) {
                posting = false
                // The distance passed is leftStart + 2 * textWidth + gap, but computeScroll ends
                // the round at leftStart + textWidth + gap, so only about half of animDuration is
                // used per round; for textWidth 200, gap 36 and startShow true, dx is 436 and the
                // round ends at 236.
                scroller.startScroll(
                    sStartX,
                    0,
                    (leftStart + 2 * textWidth + gap).roundToInt(),
                    0,
                    animDuration
                )
                invalidate()
            }
        }
    }

    private var maxWidth = 0

    /**
     * 0:非队列 -1:无限 >0:执行条数
     */
    private var loopCount = 0

    private var showedCount = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HorScrollTextView, 0, 0)
        val textColor = ta.getColor(
            R.styleable.HorScrollTextView_hsTextColor,
            -202434
        )
        val textSize =
            ta.getDimensionPixelSize(R.styleable.HorScrollTextView_hsTextSize, 12.dpToPxRounded())
        maxWidth = ta.getDimensionPixelSize(R.styleable.HorScrollTextView_hsMaxWidth, 0)
        loopCount = ta.getInt(R.styleable.HorScrollTextView_hsLoopCount, 0)
        startShow = ta.getBoolean(R.styleable.HorScrollTextView_hsStartFull, true)
        stayDelay = ta.getInt(R.styleable.HorScrollTextView_hsStayDelay, 2400).toLong()
        animDuration = ta.getInt(R.styleable.HorScrollTextView_hsAnimDuration, 6000)
        ta.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        initViews(textColor, textSize)
    }

    private fun initViews(textColor: Int, textSize: Int) {
        if (childCount == 0) {
            repeat(2) { id ->
                addView(TextView(context).apply {
                    setTextColor(textColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    maxLines = 1
                }, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    leftMargin = if (id == 1) 36.dpToPxRounded() else 0
                })
            }
        }
    }

    private fun reset() {
        stopMarquee()
        scroller.abortAnimation()
        scrollTo(0, 0)
        invalidate()
    }

    private fun startMarquee(restart: Boolean = false) {
        if (restart) reset()
        anim = true
        scheduleScroll(restart, stayDelay)
    }

    private fun stopMarquee() {
        anim = false
        removeCallbacks(marqueeTask)
        posting = false
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            val finalGap = leftStart + textWidth + gap
            // Past this point the second copy sits roughly where the first one started, so the
            // next round can jump back without a visible break.
            if (scroller.currX < finalGap) {
                scrollTo(scroller.currX, 0)
                invalidate()
            } else {
                // posting is set by scheduleScroll, so the end of a round is counted only once.
                if (anim && !posting) {
                    showedCount += 1
                    // True only when loopCount is at least 1 and at most showedCount; -1 and 0
                    // never match, so those modes keep repeating. Since setText starts showedCount
                    // at 1, loopCount 3 stops after two rounds.
                    if (loopCount in 1..showedCount) {
                        anim = false
                        isEnd = true
                        queueListener?.onQueueFinished()
                    } else {
                        // 要重复，立即也只能先复位
                        scheduleScroll(false, stayDelay)
                    }
                }
            }
        }
    }

    /**
     * 当前条结束后，按需重新开始滚动
     */
    fun restart() {
        // In queue mode, the limit is the loop count; otherwise the test is whether the text fits.
        // A loop count of -1 always restarts.
        val enough =
            if (loopCount != 0) showedCount >= loopCount else textWidth <= maxWidth
        if (loopCount == -1 || !enough) {
            startMarquee(restart = false)
        }
    }

    private fun scheduleScroll(restart: Boolean, delay: Long) {
        posting = true
        scroller.abortAnimation()
        // The view is moved to the start position before the delay, so the text stays still for
        // stayDelay.
        sStartX = if (!restart && !startShow) leftStart else 0
        scrollTo(sStartX, 0)
        invalidate()
        removeCallbacks(marqueeTask)
        postDelayed(marqueeTask, delay)
    }


    /**
     * True while nothing is scrolling, or once the loop count has been reached.
     */
    private var isEnd = true

    fun isEnd() = isEnd

    fun setText(text: CharSequence?) {
        val shownText = text ?: kotlin.run { "" }
        // Each new text restarts the round count.
        showedCount = 1
        // wrap_content
        if (maxWidth == 0) {
            isEnd = true
            reset()
            stopMarquee()
            textView1.text = shownText
            textView2.makeGone()

            textView1.layoutParams.width = WRAP_CONTENT
            (textView1.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = 0
            layoutParams.apply {
                width = WRAP_CONTENT
            }.run {
                layoutParams = this
            }
            return
        }

        // textView1's paint already carries the text size set in initViews.
        textWidth = textView1.paint.measureText(shownText, 0, shownText.length)
        // A nonzero loopCount forces scrolling even when the text fits.
        if (loopCount != 0 || textWidth > maxWidth) {
            isEnd = false
            // 滚动模式
            val filledWidth = (textWidth + 1).roundToInt()
            textView1.layoutParams.width = filledWidth
            (textView1.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = leftStart

            textView2.layoutParams.width = filledWidth

            textView1.text = shownText
            textView2.text = shownText
            textView2.makeVisible()

            layoutParams.apply {
                // The layout is capped at maxWidth, so the two copies side by side are clipped to
                // it.
                width = filledWidth.coerceAtMost(maxWidth)
            }.run {
                layoutParams = this
            }

            // The duration is 100 ms per pixel of text width, replacing hsAnimDuration; for 200 px
            // it is 20000 ms.
            animDuration = (textWidth * 100).roundToInt()
            startMarquee(restart = true)
        } else {
            isEnd = true
            // 单行效果
            textView1.layoutParams.width = WRAP_CONTENT
            (textView1.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = 0
            layoutParams.apply {
                width = WRAP_CONTENT
            }.run {
                layoutParams = this
            }
            reset()
            stopMarquee()
            textView1.text = shownText
            textView2.makeGone()
        }
    }

    interface QueueListener {
        fun onQueueFinished()
    }

    /**
     * Only stores the value; it takes effect at the next setText.
     */
    fun setMaxWidth(width: Int) {
        maxWidth = width
    }
}
