package com.quanetia.xindao.feature.base.viewmodel

import androidx.lifecycle.ViewModel
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.route.navigate
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State of the home tab host (home.HomeMainAct): its tabs by name, the tab asked for, the page
 * its pager shows, the page the resonance scene shows, and the lock held while the publish halo
 * plays.
 */
class HomeNavPagerVM : ViewModel() {

    val tabs = listOf("main", "discover", "diary", "conversation", "mine")

    private val currentTab = Store(0)

    // 首页 ViewPager 当前页
    val pagerPosition = Store(0)

    private val rsnPageIndex = Store(0)

    private val haloLock = AtomicBoolean()

    fun tabIndex(name: String): Int = tabs.indexOf(name)

    fun tabCount(): Int = tabs.size

    fun currentTab(): Store<Int> = currentTab

    fun rsnPageIndex(): Store<Int> = rsnPageIndex

    fun haloLock(): AtomicBoolean = haloLock

    /** Switches the host to the tab named [tag]; an unknown name does nothing. */
    fun abandon(tag: String) {
        val index = tabIndex(tag)
        if (index >= 0) currentTab.post(index)
    }

    fun openHouse() {
        navigate("/home/homeHouse")
    }
}
