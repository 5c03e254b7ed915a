/*
 * Shows a recommended-article header, fed by the recommend-article LiveData of ArticleListVM. Once
 * created, the controller observes that LiveData and rebinds mood tag, cover, title and author on
 * each emission. After the view exists, tapping the header opens the article detail route and
 * records an event. The click reads the LiveData's value at tap time, so it uses the latest
 * emission.
 */
package com.quanetia.xindao.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.quanetia.cookielib.LiveDataBinder
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.article.RecommendArticleBean
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.imageUrl
import com.quanetia.xindao.route.ArouterNavigator
import com.quanetia.xindao.route.event.EventTracker
import com.ruffian.library.widget.RImageView
import org.kodein.di.instance

class ArticleRecommendVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_article_vc_header_recommend) {

    private val viewModel by instance<ArticleListVM>()

    private fun loadData(data: RecommendArticleBean?) {
        // No recommended article: hide the header instead of showing empty content
        if (data?.article?.id.isNullOrEmpty()) {
            hide()
            return
        }
        // Restored explicitly because an earlier emission without an article id went through
        // hide().
        root.visibility = View.VISIBLE
        root.findViewById<ImageView>(R.id.iv_mood_icon).loadImage(data?.moodTag?.icon)
        root.findViewById<TextView>(R.id.iv_mood_desc).text = data?.moodTag?.desc
        root.findViewById<RImageView>(R.id.iv_recommend_cover)
            .loadImage(data?.article?.headerImg.imageUrl(130.dpToPxRounded()))
        root.findViewById<AppCompatTextView>(R.id.tv_recommend_title).text = data?.article?.title
        root.findViewById<TextView>(R.id.tv_recommend_author).text =
            "作者/${data?.article?.author?.nickName}"
    }

    private fun onDetailClick(view: View) {
        val bean = viewModel.getRecommendArticle().value
        // With no current article id, the tap does nothing: no navigation and no tracking.
        val articleId = bean?.article?.id ?: return
        ArouterNavigator.navigation(this, "/article/detail") { withString("extras_arg", articleId) }
        EventTracker.track("TW0002")
    }

    override fun onCreated() {
        LiveDataBinder.observe(this, viewModel.getRecommendArticle()) {
            loadData(it)
        }
    }

    override fun onViewCreated() {
        root.setOnClickListener { onDetailClick(it) }
    }

}
