/*
 * Shows one article page: a cover, title and brief, then either the author or the like and reply
 * counts, plus a read or play button. The page is picked from the shared ArticlePaperVM by the
 * item index, which is also passed as this controller's tag. loadData binds the page once, and
 * observeData binds it again whenever changedPages includes that index. Click handlers read the
 * page from the view model at click time, so they act on current data.
 */
package com.quanetia.xindao.article.paper

import androidx.core.view.isVisible
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.visible
import com.quanetia.ui.onClick
import com.quanetia.xindao.article.ArticleRes
import com.quanetia.xindao.article.R
import com.quanetia.xindao.entity.article.ArticleBean
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.getImageUrl
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ArticleDetailRouter
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.logEvent
import kotlinx.android.synthetic.main.mdr_article_vc_page_paper.view.*

class ArticlePageVC(parent: KodeinViewElement, private val item: Int) :
    BaseViewController(parent, R.layout.mdr_article_vc_page_paper, item.toString()) {

    // Created on first use, so it is only touched from the lifecycle hooks and click handlers
    // below.
    private val viewModel by lazy { getViewModel(ArticlePaperVM::class.java) }

    // A null article is handled throughout: counts become 0, there is no video, and the cover
    // falls back to ArticleRes.defaultCover().
    private fun bindArticle(data: ArticleBean?) {
        root.iv_cover.loadImage(data?.headerImg.getImageUrl(ArticleRes.defaultCover()))
        root.tv_article_title.text = data?.title
        root.tv_brief.text = data?.longContent

        // 点赞数和评论数都少于 6 时显示作者信息，否则显示点赞数和评论数
        if ((data?.likeCounter ?: 0) < 6 && (data?.replyCounter ?: 0) < 6) {
            // 显示作者信息
            root.ll_author.visible()
            root.ll_like.invisible()
            root.ll_comment.invisible()
            // 作者没有 uuid 时隐藏头像
            if (data?.author?.uuid.isNullOrEmpty()) {
                root.iv_author_avatar.gone()
                root.tv_author_nickname.text = "作者/${data?.author?.nickName}"
            } else {
                root.iv_author_avatar.visible()
                root.iv_author_avatar.loadAvatar(data?.author?.imageryHeadImg)
                root.tv_author_nickname.text = data?.author?.nickName
            }
        } else {
            // 显示点赞数和评论数布局
            root.ll_author.invisible()
            // For example, likeCounter 8 and replyCounter 2 fail the both-below-6 test, so this
            // branch shows "8" and "2".
            root.ll_like.visible()
            root.ll_comment.visible()

            root.tv_like.text = (data?.likeCounter ?: 0).toString()
            root.tv_comment.text = (data?.replyCounter ?: 0).toString()
        }

        // 有视频时显示播放图标
        root.iv_video_play.isVisible = data != null && data.hasVideo == 1
        root.btn_read.text = if (data != null && data.hasVideo == 1) "播放" else "阅读"
    }

    override fun bindListeners() {
        super.bindListeners()

        // The tap is ignored when the page has no article or the article has no id.
        root.cls_article_content.onClick {
            val article = viewModel.pages[item]?.article
            if (article != null && article.id != null) {
                // 打开文章详情
                ArticleDetailRouter.navigate(activity, article)
                // The logged event depends on whether the article has a video.
                if (article.hasVideo == 1) {
                    logEvent("TW0005")
                } else {
                    logEvent("TW0003")
                }
            }
        }

        root.ll_author.onClick {
            // An author without a uuid makes this tap do nothing.
            viewModel.pages[item]?.article?.author?.uuid?.let { userId ->
                ChatRouter.startChat(userId)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        bindArticle(viewModel.pages[item]?.article)
    }

    override fun observeData() {
        super.observeData()
        // 当前页在变更列表中时重新绑定
        observe(viewModel.changedPages) { position ->
            if (position.contains(item)) {
                // The observed value is a collection of changed positions, so pages that did not
                // change are not rebound.
                bindArticle(viewModel.pages[item]?.article)
            }
        }
    }
}
