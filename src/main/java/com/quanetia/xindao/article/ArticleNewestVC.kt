/*
 * Shows the daily article header card from the ArticleListVM shared through Kodein. The card
 * subscribes to that view model's daily-article store. On each update it fills its date, author,
 * title, brief and cover views, and it hides itself when the article has no id. A click opens the
 * article detail route for the store's current article and records a tracking event.
 */
package com.quanetia.xindao.article

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.cookielib.subscribe
import com.quanetia.util.DateFormatter
import com.quanetia.util.DimenUtil
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.feature.views.widgets.NoPaddingTextView
import com.quanetia.xindao.route.ArouterNavigator
import com.quanetia.xindao.route.event.EventTracker
import com.ruffian.library.widget.RImageView
import org.kodein.di.instance

/**
 * Des: 文章 - 最新推荐文章
 */
class ArticleNewestVC(parent: KodeinViewElement): BaseViewController(parent, R.layout.mdr_article_vc_header_newest) {

    private val viewModel by instance<ArticleListVM>()

    override fun onCreated() {
        subscribe(viewModel.getDailyArticle()) {
            loadData(it)
        }
    }

    override fun onViewCreated() {
        root.setOnClickListener {
            openDetail(it)
        }
    }

    /**
     * A null bean or an empty id hides the card; otherwise the root is made visible again, since
     * an earlier update may have hidden it.
     */
    private fun loadData(bean: ArticleBean?) {
        if (bean?.id.isNullOrEmpty()) {
            hide()
            return
        }
        root.visibility = View.VISIBLE
        // The same recommendDate is formatted three ways: day of month, month with a leading
        // slash, and weekday.
        root.findViewById<NoPaddingTextView>(R.id.tv_newest_date_day).text = DateFormatter.format(bean?.recommendDate, "dd")
        root.findViewById<TextView>(R.id.tv_newest_date_month).text = DateFormatter.format(bean?.recommendDate, "/MM")
        root.findViewById<TextView>(R.id.tv_newest_weekday).text = DateFormatter.format(bean?.recommendDate, "EE")
        root.findViewById<TextView>(R.id.tv_newest_author).text = "作者/${bean?.author?.nickName}"
        root.findViewById<AppCompatTextView>(R.id.tv_newest_title).text = bean?.title
        root.findViewById<AppCompatTextView>(R.id.tv_newest_brief).text = bean?.briefContent
        root.findViewById<RImageView>(R.id.iv_newest_cover).load(bean?.headerImg.imageUrl(DimenUtil.dp(186)))
    }

    private fun openDetail(v: View) {
        // Reads the store's value at click time rather than the bean last rendered; with no
        // article or a null id, the click does nothing.
        val id = viewModel.getDailyArticle().value?.id ?: return
        ArouterNavigator.navigate(this, "/article/detail") {
            withString("extras_arg", id)
        }
        EventTracker.track("TW0001")
    }
}
