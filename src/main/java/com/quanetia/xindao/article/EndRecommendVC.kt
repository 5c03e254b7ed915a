/*
 * Shows one recommended article at the end of an article detail screen, reading it from the detail
 * view model shared through the parent. The card starts hidden and is filled and shown through
 * observeOnce when the article info carries a recommendation. Otherwise it stays hidden. Tapping
 * it opens the recommended article and logs one of two events, chosen by whether the article has a
 * video.
 */
package com.quanetia.xindao.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observeOnce
import com.quanetia.ui.bindClick
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.article.ArticleDetailVM
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.route.path.ArticleDetailRouter
import com.quanetia.xindao.route.util.logEvent
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 文章尾部推荐文章
 */
class EndRecommendVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_article_vc_detail_recommend) {

    /**
     * Resolved through the parent on first use, so this controller reads the same article info as
     * the rest of the detail screen.
     */
    private val detailVM: ArticleDetailVM by lazy { parent.getViewModel(ArticleDetailVM::class.java) }

    override fun bindViews() {
        // Stays hidden until the article info shows that there is a recommendation.
        hide()
        rootView.findViewById<RView>(R.id.bg_space).bindClick {
            // If no recommendation is loaded, the tap does nothing: it does not navigate and logs
            // no event.
            val recommend = detailVM.articleInfo.value?.recommendArticle?.article ?: return@bindClick
            ArticleDetailRouter
                .navigate(activity, recommend)
            if (recommend.hasVideo == 1) {
                logEvent("WZXQ0018")
            } else {
                logEvent("WZXQ0017")
            }
        }
    }

    override fun observeData() {
        observeOnce(detailVM.articleInfo) {
            val recommend = it?.recommendArticle?.article
            if (recommend == null) {
                hide()
            } else {
                show()
                bindArticle(recommend)
            }
        }
    }

    private fun bindArticle(recommend: ArticleBean) {
        with(rootView) {
            // A missing header image is passed as an empty string instead of null.
            findViewById<MdrPictureView>(R.id.pic_cover).loadImage(recommend.headerImg ?: "")
            findViewById<TextView>(R.id.tv_title).text = recommend.title
            findViewById<TextView>(R.id.tv_brief).text = recommend.briefContent
            // The play icon appears only when hasVideo is exactly 1; any other value hides it.
            findViewById<ImageView>(R.id.iv_video_play).visibility =
                if (recommend.hasVideo == 1) View.VISIBLE else View.GONE
        }
    }

}
