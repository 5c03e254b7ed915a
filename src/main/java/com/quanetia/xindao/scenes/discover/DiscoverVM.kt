package com.quanetia.xindao.scenes.discover

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

/**
 * The discover pages by key, in the order of the screen's tabs (tab0..tab2), and the page shown.
 */
class DiscoverVM : ViewPagerViewModel() {

    private val keys = listOf("world", "following_messages", "topic_all")

    fun tabKeys(): List<String> = keys

    fun tabIndex(key: String): Int = keys.indexOf(key)

    override fun indexForPage(tag: String): Int = tabIndex(tag)

    fun selectedPosition(): Store<Int> = currentTab

    /** An unknown key leaves the page as it is. */
    fun selectTab(key: String) {
        val index = tabIndex(key)
        if (index >= 0) currentTab.value = index
    }
}
