/*
 * Maps the island page tags to pager positions.
 */
package com.quanetia.xindao.post.editor

import collections.firstIndexedMatch
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

class IslandPageVM : ViewPagerViewModel() {
    val indexForPage: List<String> =
            listOf("island_page_all", "island_page_settle")

    /**
     * A tag that matches no entry in the list gives -1.
     */
    override fun indexForPage(tag: String): Int = indexForPage.firstIndexedMatch { it == tag }?.first ?: -1
}
