/*
 * Extensions that add load-more footers and scroll-driven paging to BaseQuickAdapter and
 * RecyclerView. createFooterLayout builds a FrameLayout and registers it as the footer.
 * attachLoadMoreFooter stores a BaseLoadMoreView in a view's tag and adds that view, and
 * updateFooterState later finds the view by that tag to redraw it with a new status. The scroll
 * listeners call the caller's loader when the last visible position qualifies, and they skip it
 * while offline if asked.
 */
package com.quanetia.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.cookielib.NetworkState
import timber.log.Timber

/**
* 更新列表加载状态（列表类）
*/
fun BaseQuickAdapter<*, *>.updateFooterState(
    state: LoadMoreStatus
) {
    for (index in 0 until footerLayoutCount) {
        // Only the first footer child whose tag is a BaseLoadMoreView is redrawn. Children without
        // such a tag are left alone.
        if (footerLayout?.getChildAt(index)?.tag is BaseLoadMoreView) {
            (footerLayout!!.getChildAt(index).tag as BaseLoadMoreView).convert(
                BaseViewHolder(footerLayout!!.getChildAt(index)),
                0,
                state
            )
            break
        }
    }
}

/**
 * 设置 RecyclerView 甩动速度
 */
fun RecyclerView.setFlingVelocity(velocity: Int) {
    try {
        // The minimum is only ever lowered to velocity, while the maximum is always set to it. Any
        // reflection failure is swallowed.
        if (minFlingVelocity > velocity) {
            RecyclerView::class.java.getDeclaredField("mMinFlingVelocity")
                .apply { isAccessible = true }
                .set(/* obj = */ this, /* value = */ velocity)
        }
        RecyclerView::class.java
            .getDeclaredField("mMaxFlingVelocity")
            .apply { isAccessible = true }
            .set(/* obj = */ this, /* value = */ velocity)
    } catch (e: Exception) {
        // 忽略异常
    }
}


/**
 * 构建加载控件
 */
fun BaseQuickAdapter<*, *>.createFooterLayout(
    context: Context? = null,
    height: Int? = null
): FrameLayout {
    val frameLayout = FrameLayout(context ?: DeviceUtils.appContext())
    // -1 is MATCH_PARENT, used for the width and for the height when none is given.
    val param = ViewGroup.LayoutParams(-1,height?:-1)
    frameLayout.layoutParams = param
    setFooterView(frameLayout)
    return frameLayout
}



/**
 * 添加加载显示
 */
fun BaseQuickAdapter<*, *>.attachLoadMoreFooter(
    footer: View,
    loadMore: BaseLoadMoreView,
) {
    footer.tag = loadMore
    addFooterView(footer)
    // Draws the footer once in the Complete state straight after it is added.
    loadMore.convert(BaseViewHolder(footer), 0, LoadMoreStatus.Complete)
}


/**
 * 普通列表分页加载
 * @param isPosition 到达指定位置的判断
 * @param loaderOnPosition 到达指定位置进行加载
 * 默认在在离线时禁止分页加载
 */
fun RecyclerView.addLoadMoreOnPosition(
    isPosition: (Int) -> Boolean,
    loaderOnPosition: (Int) -> Unit,
    offlineDisable: Boolean = true
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        var lastCheckTime = 0L

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy == 0 && dx == 0) return
            val now = System.currentTimeMillis()
            // Limits checks to one per 100 ms. For example, scroll events at 0, 50 and 120 ms
            // check only at 0 and 120.
            if (now - lastCheckTime < 100) return
            Timber.d("检查是否需要加载")
            lastCheckTime = now
            // This cast throws if the layout manager is not a LinearLayoutManager.
            val layoutManager = layoutManager as LinearLayoutManager
            val lastPos = layoutManager.findLastVisibleItemPosition()
            if ((adapter?.itemCount ?: 0) > 0 && isPosition(lastPos)) {
                // Comparing with false means an unknown (null) network state still lets loading
                // proceed.
                if (offlineDisable && NetworkState.online().value == false) {
                    return
                }
                loaderOnPosition(lastPos)
            }
        }
    })
}


/**
 * 分页列表加载
 * 添加 RecyclerView 的 Scroll 加载监听
 * 默认在在离线时禁止分页加载
 */
fun RecyclerView.addLoadMoreListener(loader: () -> Unit, offlineDisable: Boolean = true) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = layoutManager as LinearLayoutManager
            var lastPos = layoutManager.findLastVisibleItemPosition()
            // Fires when the last item is visible: with 20 items, lastPos 19 becomes 20 >= 20.
            // There is no throttle here, so every scroll event at the end calls loader again.
            if ((adapter?.itemCount ?: 0) > 0 && ++lastPos >= layoutManager.itemCount) {
                if (offlineDisable && NetworkState.online().value == false) {
                    return
                }
                loader()
            }
        }
    })
}

// Other forms under which the code builds the footer that holds the loading views.

@JvmName("createFooterLayoutOf")
fun createFooterLayout(adapter: BaseQuickAdapter<*, *>, context: Context? = null, height: Int? = null) =
    adapter.createFooterLayout(context, height)

/**
 * These wrappers delegate to createFooterLayout, passing on only the arguments they take.
 */
fun createLoadMoreFooter(adapter: BaseQuickAdapter<*, *>, context: Context? = null) = adapter.createFooterLayout(context)

fun toLoadingView(adapter: BaseQuickAdapter<*, *>) = adapter.createFooterLayout()

fun BaseQuickAdapter<*, *>.asLoadTarget(context: Context? = null) = createFooterLayout(context)
