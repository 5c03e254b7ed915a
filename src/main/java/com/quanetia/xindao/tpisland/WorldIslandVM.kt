package com.quanetia.xindao.tpisland

import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

/** The world page's two tabs: the travel page and the resonance islands. */
class WorldIslandVM : ViewPagerViewModel() {

    val tabTypes = arrayOf("travel", "resonance")

    override fun indexForPage(tag: String): Int = tabTypes.indexOf(tag)
}
