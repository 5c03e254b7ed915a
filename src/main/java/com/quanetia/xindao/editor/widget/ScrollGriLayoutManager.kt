/*
 * A grid layout manager whose vertical scrolling can be switched off at runtime through
 * setCanScroll.
 */
package com.quanetia.xindao.editor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 可关闭纵向滚动的网格布局（由布局文件的 layoutManager 属性创建）
 */
class ScrollGriLayoutManager(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    /**
     * Both conditions must allow scrolling. A true canScroll still defers to the grid's own
     * vertical check.
     */
    override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
}
