/*
 * Pages through the paper's articles in a ViewPager, one ArticlePageVC per page index. The page
 * count is read from ArticlePaperVM.pages, and whenever the view model reports reloaded pages, the
 * whole adapter is told to refresh. loadData starts the fetch; until it completes the pager is
 * empty.
 */
package com.quanetia.xindao.article.paper

import android.os.Bundle
import android.util.SparseArray
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.controller.ViewControllerPagerAdapter
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.xindao.article.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * The paper page: the articles one a page (ArticlePageVC), paged sideways.
 */
class ArticlePaperVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_article_vc_paper) {

    private val viewModel by lazy { getViewModel(ArticlePaperVM::class.java) }

    /**
     * Controllers are created once per index and reused each time the pager asks for that page
     * again.
     */
    private val pageVCs = SparseArray<ArticlePageVC>()

    private val adapter = object : ViewControllerPagerAdapter() {
        override fun getController(page: Int, holderId: String): ViewController =
            pageVCs[page] ?: ArticlePageVC(parentElement, page).also { pageVCs.put(page, it) }

        // Follows the map's size: 0 before the first load, and always the size of the latest list
        // after it.
        override fun getCount(): Int = viewModel.pages.size
    }

    override fun bindViews() {
        rootView.findViewById<ViewPager>(R.id.vp_paper).adapter = adapter
    }

    override fun observeData() {
        super.observeData()
        // The indices in the event are ignored; any event refreshes the whole adapter.
        observe(viewModel.changedPages) { adapter.notifyDataSetChanged() }
    }

    override fun loadData() {
        viewModel.loadData()
    }

    @Route(path = "/article/vc_paper")
    class Provider : ViewControllerProvider() {
        /**
         * The parent must be a KodeinViewElement, or this cast throws ClassCastException.
         */
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController =
            ArticlePaperVC(parent as KodeinViewElement)
    }
}
