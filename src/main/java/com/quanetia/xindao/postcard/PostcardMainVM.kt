package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.base.viewmodel.ViewPagerViewModel

/**
 * The mailbox pages: the postcard box, the letters received and the letters posted. The pager
 * offset (0 to 2) runs in [pageOffset], the selected page in [pageIndex].
 */
class PostcardMainVM : ViewPagerViewModel() {

    val pageNames = listOf("page_letter_box", "page_letter", "page_letter_posted")

    val pageIndex get() = currentTab

    val pageOffset get() = pages

    override fun indexForPage(tag: String): Int = pageNames.indexOf(tag)

    /**
     * An unknown page name leaves the selection as it is.
     */
    fun setPage(page: String) {
        val index = indexForPage(page)
        if (index >= 0) currentTab.value = index
    }

    /**
     * Opens on the received letters unless a page was asked for.
     */
    fun loadPages() {
        if (currentTab.value == null) currentTab.value = 1
    }
}
