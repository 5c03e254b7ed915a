/*
 * Shows comments one row at a time in the inflated layout's first child, fading each new row in
 * and dropping the oldest once the row count passes countLimit. A main-looper handler runs it:
 * message 0 adds the next row and reschedules itself, message 1 fades the oldest row, and message
 * 2 removes it. The appearing animator of the layout transition posts messages 1 and 2 at its
 * start and end, so trimming follows each addition. setComments or startScrolling starts the loop,
 * while clearComments and detaching stop it.
 */
package com.quanetia.xindao.feature.views.widgets

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pools
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.views.R

class ScrollMissCmtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assumes the inflated layout has a LinearLayout at child index 0.
     */
    private val llContainer by lazy { getChildAt(0) as LinearLayout }

    private val transition: LayoutTransition by lazy { LayoutTransition() }

    /**
     * Index into cmtList of the next comment to show; only clearComments resets it.
     */
    private var curIdx = 0

    private val textViewPool by lazy { Pools.SimplePool<TextView>(10) }

    /**
     * For example, at 8, adding the 9th row fades row 0 when its fade-in starts and removes it
     * when the fade-in ends, which leaves 8 rows.
     */
    var countLimit = 8

    private val cmtList = arrayListOf<CharSequence>()

    private var updateHandler: Handler? = null

    init {
        updateHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        if (curIdx >= cmtList.size) return
                        // 添加View
                        llContainer.addView(obtainTextView())
                        // The add loop reschedules itself every 800 ms until every comment is shown
                        // or message 0 is removed.
                        // curIdx advances after obtainTextView has read it.
                        sendEmptyMessageDelayed(0, 800)
                        curIdx++
                    }
                    1 -> {
                        // 消失
                        llContainer.getChildAt(0).animate().alpha(0f).setDuration(800)
                    }
                    2 -> {
                        // 删除
                        llContainer.removeViewAt(0)
                    }
                }
            }
        }
        inflate(context, R.layout.mdr_view_scroll_comment, this)

        // The target is null because LayoutTransition targets each appearing child, so every new
        // row fades from 0 to 1 over 800 ms.
        val addAnim: Animator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(800)
        addAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // The check is strictly greater, so removal starts one row after fading starts.
                if (llContainer.childCount > countLimit) {
                    updateHandler?.sendEmptyMessage(2)
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                // The new row is already counted here.
                if (llContainer.childCount >= countLimit) {
                    updateHandler?.sendEmptyMessage(1)
                }
            }
        })
        // Slot 2 is LayoutTransition.APPEARING.
        transition.setAnimator(2, addAnim)

        // Holds alpha at 0 for 800 ms while a row leaves, since message 1 has already faded it.
        val disappearAnim = ObjectAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("alpha", 0f, 0f)
        ).setDuration(800)
        // Slot 3 is LayoutTransition.DISAPPEARING.
        transition.setAnimator(3, disappearAnim)
        llContainer.layoutTransition = transition
    }

    private fun obtainTextView(): TextView {
        // Takes a spare view from the pool first; only newly built views get wrap-content size,
        // 21/10 dp padding, two lines, and 12 dp white text on the comment shape.
        val tv = textViewPool.acquire() ?: TextView(context).also {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            it.setPadding(
                21.dpToPxRounded(),
                10.dpToPxRounded(),
                21.dpToPxRounded(),
                10.dpToPxRounded()
            )
            it.maxLines = 2
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(R.drawable.mdr_views_shape_comment)
        }
        // The handler's size check keeps curIdx in range before this read.
        tv.text = cmtList.getOrNull(curIdx)
        return tv
    }

    fun clearComments() {
        // Stops the add loop before the views and the list are emptied.
        updateHandler?.removeMessages(0)
        llContainer.removeAllViews()
        curIdx = 0
        cmtList.clear()
    }

    fun startScrolling() {
        // Dropping any queued add first keeps one loop running; it resumes from curIdx without
        // clearing rows.
        updateHandler?.removeMessages(0)
        updateHandler?.sendEmptyMessage(0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending messages are dropped; the handler is kept so the view works again when reattached.
        updateHandler?.removeCallbacksAndMessages(null)
    }

    fun setComments(list: List<CharSequence>) {
        // Resets the rows, the index and the list, so the new comments start from index 0.
        clearComments()
        cmtList.addAll(list)
        updateHandler?.sendEmptyMessage(0)
    }
}
