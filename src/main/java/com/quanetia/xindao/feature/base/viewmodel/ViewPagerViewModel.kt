package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.Store

/**
 * State of a tabbed pager, bound by [com.quanetia.xindao.feature.base.pager.bindTabs].
 */
abstract class ViewPagerViewModel : BaseViewModel() {

    // 指示器偏移：(页码 + 滑动比例) * 指示器间距
    val pages = Store<Float>()

    // 当前选中的页签
    val currentTab = Store<Int>()

    /**
     * Index of the page named [tag], -1 when there is none.
     */
    open fun indexForPage(tag: String): Int = -1
}
