/*
 * Runs the bottom action bar of an article detail screen: publishing a comment, opening the
 * comment list, collecting and liking. Clicks send requests to the view model shared through the
 * parent, and observeArticle redraws counts, labels, selected flags and icons whenever articleInfo
 * emits. The collect and like request type comes from the container's selected flag, and only the
 * observer sets that flag, so the button state follows the data rather than the tap. One-shot
 * change flags on the bean decide whether an animation plays instead of a plain icon switch.
 */
package com.quanetia.xindao.article

import android.widget.LinearLayout
import android.widget.TextView
import app.member.playLikeSolidAnimation
import com.quanetia.cookielib.observeData
import com.quanetia.cookielib.runDelayed
import com.quanetia.ui.click
import com.quanetia.util.ToastUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.ui.dialog.show
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.article.ArticleDetailVM
import com.quanetia.xindao.route.util.checkLogin
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.userInfo
import com.ruffian.library.widget.RTextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class BottomCommentVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_article_vc_bottom_comment) {

    /**
     * Lazy, so the view model is looked up from the parent on first use rather than at
     * construction.
     */
    private val viewModel by lazy { parent.getViewModel(ArticleDetailVM::class.java) }

    /**
     * Fails when checkLogin fails or the user is forbidden from commenting, and shows the toast
     * only in the forbidden case; a null userInfo counts as not forbidden.
     */
    private fun canComment(): Boolean {
        if (!checkLogin()) return false
        val isForbidden = userInfo?.isForbiddenComment ?: false
        if (isForbidden) ToastUtils.showToast(context.getString(R.string.mdr_scenes_mood_detail_no_comment))
        return !isForbidden
    }

    override fun initViews() {
        root.findViewById<RTextView>(R.id.tv_publish_comment).click {
            if (!canComment()) return@click
            PublishCommentDialog().show(hostActivity)
        }
        root.findViewById<LinearLayout>(R.id.ll_article_comment).click {
            // A null article or counter counts as 0, so the list opens only for a positive reply
            // count, but the event is logged either way.
            if ((viewModel.articleInfo.value?.replyCounter ?: 0) > 0)
                CommentListDialog().show(hostActivity)
            logEvent("WZXQ0009")
        }
        root.findViewById<LinearLayout>(R.id.ll_article_collect).click {
            //1为文章收藏 2为文章取消收藏
            val type = if (it.isSelected) 2 else 1
            // For example, after an emission with collected == 1 the container is selected, so a
            // tap sends 2.
            viewModel.collect(type)
            logEvent("WZXQ0014")
        }
        root.findViewById<LinearLayout>(R.id.ll_article_like).click {
            //1为文章点赞 2为文章取消点赞
            val type = if (it.isSelected) 2 else 1
            viewModel.like(type)
            logEvent("WZXQ0013")
        }
    }

    override fun observeArticle() {
        observeData(viewModel.articleInfo) { bean ->
            root.findViewById<TextView>(R.id.tv_article_comment).text = "${bean?.replyCounter}"
            // A null bean or any value other than 1 goes to the uncollected branch.
            if (bean?.collected == 1) {
                root.findViewById<LinearLayout>(R.id.ll_article_collect).isSelected = true
                root.findViewById<TextView>(R.id.tv_article_collect).isSelected = true
                root.findViewById<TextView>(R.id.tv_article_collect).text = "已收藏"
                // collectChange is cleared here so a later emission of the same bean shows the
                // selected icon instead of replaying the animation.
                if (bean.collectChange == true) {
                    bean.collectChange = false
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_article_collect)
                        .playAsset("collect.svga")
                    // select the icon once the collect animation has played
                    runDelayed({
                        // Re-checks the current data after 1000 ms, so an uncollect made during
                        // the animation leaves the icon unselected.
                        if (viewModel.articleInfo.value?.collected == 1)
                            root.findViewById<AssetsSVGAImageView>(R.id.iv_article_collect)?.isSelected = true
                    }, 1000)
                } else {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_article_collect).isSelected = true
                }
            } else {
                // Restores the selector drawable and clears the selected flag on the container,
                // icon and label.
                root.findViewById<AssetsSVGAImageView>(R.id.iv_article_collect)
                    .setImageResource(R.drawable.select_collected)
                root.findViewById<LinearLayout>(R.id.ll_article_collect).isSelected = false
                root.findViewById<AssetsSVGAImageView>(R.id.iv_article_collect).isSelected = false
                root.findViewById<TextView>(R.id.tv_article_collect).isSelected = false
                root.findViewById<TextView>(R.id.tv_article_collect).text = "收藏"
            }

            root.findViewById<TextView>(R.id.tv_article_like).text = "${bean?.likeCounter}"
            if (bean?.liked == 1) {
                root.findViewById<LinearLayout>(R.id.ll_article_like).isSelected = true
                root.findViewById<TextView>(R.id.tv_article_like).isSelected = true
                // Unlike collectChange, likeChange is not reset, so every emission carrying it
                // replays the like animation.
                if (bean.likeChange == true) {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_article_like)?.isSelected = true
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_article_like).playLikeSolidAnimation()
                } else {
                    root.findViewById<AssetsSVGAImageView>(R.id.iv_article_like).isSelected = true
                }
            } else {
                // Mirrors the collect reset, except that the like label keeps the count set above.
                root.findViewById<AssetsSVGAImageView>(R.id.iv_article_like)
                    .setImageResource(R.drawable.select_liked_article_click_bottom)
                root.findViewById<LinearLayout>(R.id.ll_article_like).isSelected = false
                root.findViewById<AssetsSVGAImageView>(R.id.iv_article_like).isSelected = false
                root.findViewById<TextView>(R.id.tv_article_like).isSelected = false
            }
        }
    }
}
