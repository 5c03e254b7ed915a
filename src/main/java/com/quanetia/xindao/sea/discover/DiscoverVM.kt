package com.quanetia.xindao.sea.discover

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.fromStorage
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

/**
 * The discover page's tabs: the world and the floating islands, or the paper alone for a teenager.
 */
class DiscoverVM : ViewPagerViewModel() {

    val tabKeys = arrayListOf("world", "group")

    val selectedTab: Store<Int> get() = currentTab

    /** The pager's scroll: (page, offset). */
    val pageScroll = Store<Pair<Int, Float>>()

    private val shown = Store<Boolean?>()

    fun interfaceShown() = shown

    fun isThemeEnabled() = "discover_theme".fromStorage(false)

    fun setTabCount(count: Int) {
        if (count == 1) {
            tabKeys.clear()
            tabKeys += "paper"
        }
    }

    fun defaultTab() = 0

    fun getTabIndex(key: String) = tabKeys.indexOf(key)

    override fun indexForPage(tag: String) = getTabIndex(tag)

    fun switchTab(key: String) {
        val index = getTabIndex(key)
        if (index >= 0) currentTab.value = index
    }
}
