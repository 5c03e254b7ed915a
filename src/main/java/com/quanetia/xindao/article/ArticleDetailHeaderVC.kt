/*
 * Shows the article detail header (title, author nickname, avatar and follow button) from the view
 * model's articleInfo, and wires clicks on the follow button and the avatar. The view model comes
 * from the parent and is fetched on first use. initView observes articleInfo and redraws the
 * header on each update. The follow button's selected state set there is what the click handler
 * later reads to pick the followAuthor argument, so the two methods share that view state.
 */
package com.quanetia.xindao.article

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.cookielib.observeData
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.article.ArticleDetailVM
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent
import de.hdodenhof.circleimageview.CircleImageView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * @Dec 内页 header
 */
class ArticleDetailHeaderVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_article_vc_header_detail) {

    /**
     * Lazy, so the parent lookup runs on first access from a click handler or the observer, not
     * during construction.
     */
    private val viewModel by lazy {
        parent.getViewModel(ArticleDetailVM::class.java)
    }

    override fun initListener() {
        root.findViewById<ImageView>(R.id.iv_detail_follow).let { view ->
            ViewClickBinder.onClick(view) {
                // 2 when already following, 1 otherwise
                viewModel.followAuthor(if (view.isSelected) 2 else 1)
                logEvent("WZXQ0008")
            }
        }

        root.findViewById<CircleImageView>(R.id.iv_detail_avatar).let { view ->
            ViewClickBinder.onClick(view) {
                // The id is null if articleInfo has not loaded or has no author, and it is passed
                // on as it is.
                ChatRouter.navigateToUser(viewModel.articleInfo.value?.author?.id)

                logEvent("WZXQ0007")
            }
        }
    }

    override fun initView() {
        observeData(viewModel.articleInfo) { article ->
            root.findViewById<AppCompatTextView>(R.id.tv_detail_title).text = article?.title
            // When the article or its author is null, only the title is written (to null for a
            // null article), and the other views keep whatever they showed before.
            article?.author?.let { user ->
                root.findViewById<TextView>(R.id.tv_detail_nickname).text = user.nickName
                // With no author id, both the follow button and the avatar are hidden, because
                // neither a follow nor a profile jump has a target.
                if (user.id.isNullOrEmpty()) {
                    root.findViewById<ImageView>(R.id.iv_detail_follow).makeGone()
                    root.findViewById<CircleImageView>(R.id.iv_detail_avatar).makeGone()
                } else {
                    // Hidden when the author is the signed-in user. If getUserInfo() is null, the
                    // non-empty author id never equals null, so the button shows.
                    root.findViewById<ImageView>(R.id.iv_detail_follow).isVisible = article.author?.id != getUserInfo()?.id
                    root.findViewById<CircleImageView>(R.id.iv_detail_avatar).makeVisible()
                    root.findViewById<CircleImageView>(R.id.iv_detail_avatar).loadImage(user.imageryHeadImg)

                    // Selected means already following, which makes the next click send 2. The
                    // friend icon is used when beFollowed is also true, so the follow goes both
                    // ways.
                    if (user.followed.boolValue()) {
                        root.findViewById<ImageView>(R.id.iv_detail_follow).isSelected = true
                        root.findViewById<ImageView>(R.id.iv_detail_follow).setImageResource(
                            if (user.beFollowed.boolValue()) R.drawable.ic_follow_article_friend else R.drawable.ic_follow_article_followed
                        )
                    } else {
                        root.findViewById<ImageView>(R.id.iv_detail_follow).isSelected = false
                        root.findViewById<ImageView>(R.id.iv_detail_follow).setImageResource(R.drawable.ic_follow_article_follow)
                    }
                }
            }
        }
    }
}
