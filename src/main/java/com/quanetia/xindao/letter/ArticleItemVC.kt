/*
 * Shows one article row whose title and cover come from ArticleItemVM; a tap opens the article
 * through ArticleRouter.
 */
package com.quanetia.xindao.letter

import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ArticleRouter

/**
 * The article placeholder row of the received letters (a letter of type -1): today's rewarded
 * article, opened on tap.
 */
class ArticleItemVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_item_article) {

    private val viewModel by lazy { getViewModel(ArticleItemVM::class.java) }

    override fun initView() {
        observe(viewModel.article) { article ->
            rootView.findViewById<TextView>(R.id.tv_article_title).text = article?.title
            loadImage(rootView.findViewById<ImageView>(R.id.iv_article_cover), article?.headerImg)
            // The listener is set again on each emission, so a tap opens the latest article; a
            // null article makes the tap do nothing.
            rootView.setOnClickListener {
                article?.let { ArticleRouter.open(rootView.context, it) }
            }
        }
        // Runs after the observer is attached.
        viewModel.initData()
    }
}
