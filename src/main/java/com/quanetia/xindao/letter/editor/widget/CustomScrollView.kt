/*
 * A ScrollView that passes each new vertical offset to one optional listener and remembers child
 * views by id. getCachedView fills viewCache lazily, and only clearViewCache empties it.
 */
package com.quanetia.xindao.letter.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.scrollViewStyle,
    defStyleRes: Int = 0
) : ScrollView(context, attrs, defStyleAttr, defStyleRes) {

    // 监听滚动事件的接口
    interface OnScrollListener {
        fun onScrolled(scrollY: Int)
    }

    private var scrollListener: OnScrollListener? = null

    // 缓存已获取过的控件，避免重复查找
    private val viewCache = mutableMapOf<Int, View>()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after the base update and sends only the new top offset t, so a listener wanting a
        // delta must track it.
        scrollListener?.onScrolled(t)
    }

    /**
     * 获取缓存的控件（优先从缓存取，没有再查找）
     */
    fun <T : View> getCachedView(id: Int): T? {
        // A cached view of another type fails the safe cast and is looked up again; a null lookup
        // is not stored, so misses search each time.
        return viewCache[id] as? T ?: findViewById<T>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 设置滚动监听器
     */
    fun setOnScrollListener(listener: OnScrollListener) {
        // Replaces any earlier listener.
        this.scrollListener = listener
    }
}
