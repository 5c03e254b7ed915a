/*
 * Shows the day's article title and cover on the world page, taken from ArticleEntryVM. A tap
 * anywhere on the root opens the paper page through ARouter. The nested Provider lets the router
 * build this controller from its path.
 */
package com.quanetia.xindao.article

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.getImageUrl
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * The articles' entry on the world page: the day's article; a tap opens the paper page.
 */
class ArticleWorldVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_article_vc_world) {

    private val viewModel by lazy { getViewModel(ArticleEntryVM::class.java) }

    override fun bindViews() {
        rootView.setOnClickListener {
            ARouter.getInstance().build("/article/paper_page").navigation(activity)
        }
        // Every emission rewrites both views, so a null article clears the title and passes a
        // null-derived URL to the cover.
        observe(viewModel.entryArticle) { article ->
            rootView.findViewById<TextView>(R.id.tv_article_title).text = article?.title
            // The cover is requested at the full screen width.
            rootView.findViewById<ImageView>(R.id.iv_cover).loadImage(article?.headerImg.getImageUrl(ArticleRes.defaultCover()))
        }
    }

    override fun loadData() {
        // Only starts the fetch; the result arrives through the observer bound above.
        viewModel.loadEntry()
    }

    @Route(path = "/article/vc_world")
    class Provider : ViewControllerProvider() {
        /**
         * The parent must be a KodeinViewElement, or this cast throws ClassCastException.
         */
        override fun createViewController(parent: ViewElement, args: Bundle): ViewController =
            ArticleWorldVC(parent as KodeinViewElement)
    }
}
