/*
 * Self-scrolling RecyclerView that moves its content 2 pixels along the list every 30 ms and does
 * not handle touch events. The view is its own Runnable: run reposts itself while mIsRolling is
 * set, and window attach and detach start and stop the loop.
 */
package com.quanetia.xindao.sail.memoir.event.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class AutoScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), Runnable {

    private var mIsRolling = false

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false //不允许触摸
    }

    fun stopRoll() {
        if (!mIsRolling) {
            return
        }
        mIsRolling = false
        removeCallbacks(this)//移除待执行的滚动任务
    }

    fun startRoll() {
        //需要存在适配器且当前未在滚动
        if (mIsRolling || adapter == null) {
            return
        }
        mIsRolling = true
        postDelayed(this, 30) //添加延迟
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRoll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRoll()
    }

    public override fun run() {
        //重新做了判断
        if (mIsRolling) {
            scrollBy(0, 2)
            postDelayed(this, 30)
        }
    }
}
