/*
 * Maps gift pager tags to page indexes by their position in pageTags.
 */
package com.quanetia.xindao.gift.page

import collections.firstIndexedMatch
import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

class GiftPageVM : ViewPagerViewModel() {

    val pageTags =
        listOf(
            "gift_page_received",
            "gift_page_sent",
        )

    /**
     * An unknown tag yields -1.
     */
    override fun indexForPage(tag: String): Int = pageTags.firstIndexedMatch { it == tag }?.first ?: -1

}
