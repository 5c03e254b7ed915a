/*
 * Maps three fixed page tags to their view pager positions, by order in the list.
 */
package com.quanetia.xindao.scenes.collect

import collections.firstIndexedMatch
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

class CollectVM: ViewPagerViewModel() {

    val pageTags = listOf(
        "collect_page_article",
        "collect_page_mood",
        "collect_page_good"
    )

    /**
     * An exact tag match gives its list position, and an unknown tag yields -1.
     */
    override fun indexForPage(tag: String): Int = pageTags.firstIndexedMatch { it == tag }?.first ?: -1

}
