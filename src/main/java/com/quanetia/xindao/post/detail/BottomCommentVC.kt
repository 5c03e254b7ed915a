/*
 * Runs the bottom bar of a post detail screen: collect, like and share buttons plus a comment
 * input that opens a reply dialog. Button clicks go to PostDetailVM, and the observer on its
 * contentData redraws the like, collect and share state. Like and collect events from
 * SettingsManager update the icons and play animations only for the content on screen. The draft
 * text lives in tv_post_comment and is handed to CommentReplyDialog each time it opens. CommentVM
 * publishes comments, and its success and delete events adjust replyCounter in contentData.
 */
package com.quanetia.xindao.post.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.quanetia.cookielib.getColor
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.observeEvent
import com.quanetia.cookielib.postDelayed
import com.quanetia.ui.bindClick
import com.quanetia.ui.checkLogin
import com.quanetia.util.ToastUtils
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.feature.base.dialog.SensitiveTipsDialog
import com.quanetia.xindao.feature.base.ui.dialog.showFromActivity
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.comment.CommentReplyDialog
import com.quanetia.xindao.post.detail.share.PostDetailShare
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import kotlinx.android.synthetic.main.mdr_post_vc_publish_comment.view.*
import app.member.playLikeAnimation
import app.member.playLikeSolidAnimation
import app.state.SettingsManager

class BottomCommentVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_post_vc_publish_comment) {

    private val viewModel by lazy { parent.getViewModel(PostDetailVM::class.java) }
    private val commentVM by lazy { parent.getViewModel(CommentVM::class.java) }
    /**
     * Built on first use. The first callback copies the dialog's draft into tv_post_comment so it
     * survives between openings. On send, when isCheckFriend is set, publishWithCheck runs first:
     * if hasSend is true, nothing is dispatched here, and the text is put back in the input with a
     * sensitive-content tip; if it is false, the comment is dispatched normally.
     */
    private val replyDialog by lazy {
        CommentReplyDialog(
            parent,
            commentVM,
            {
                root.tv_post_comment.text = it
            }, { text, target, father ->
                if (commentVM.isCheckFriend) {
                    commentVM.publishWithCheck(text) { hasSend ->
                        if (hasSend) {
                            // The views and hostContext are touched only while the controller is
                            // still active, because the check can finish after it has gone.
                            if (isActive) {
                                root.tv_post_comment.text = text
                                SensitiveTipsDialog(hostContext).show()
                            }
                        } else {
                            dispatchComment(father, target, text)
                        }
                    }
                } else dispatchComment(father, target, text)
            }
        )
    }

    // Without a comment to reply to, the text is published as a new comment
    private fun dispatchComment(
        father: IBaseComment?, target: IBaseComment?, text: String
    ) {
        if (father == null) {
            commentVM.sendComment(text)
        } else {
            // target may be null here and is passed on as is, next to the non-null father.
            commentVM.replyToComment(target, father, text)
        }
    }

    /**
     * The suppression is needed because drawable selector ids are passed to getColor.
     */
    @SuppressLint("ResourceType")
    private fun updateLikeTextColor(data: MultiContentBean?) {
        // Type 3 uses its own colour selector. Any other type, and null data, gets the default
        // one.
        if (data?.type == 3) {
            root.tv_post_like.setTextColor(getColor(R.drawable.select_text_color_like_article_click_bottom))
        } else {
            root.tv_post_like.setTextColor(getColor(R.drawable.select_text_color_like_click_bottom))
        }
    }



    override fun bindListeners() {
        super.bindListeners()
        root.ll_post_collect.bindClick {
            viewModel.onCollectClick()
        }
        root.ll_post_like.bindClick {
            viewModel.onLikeClick()
            // The event is logged on every click, after the view model has handled it.
            logEvent("TZXQ0001")
        }
        root.ll_post_share.bindClick {
            // Sharing needs a login. The current posts object is serialized to JSON under
            // "extras_data" so the share dialog can read it.
            if (checkLogin()) {
                val contentBean = viewModel.dataInfo.posts
                PostDetailShare().apply {
                    arguments = Bundle().apply {
                        putString("extras_data", toJson(contentBean))
                    }
                }.showFromActivity(hostActivity)
            }

        }
        root.tv_post_comment.bindClick {
            if (commentVM.checkCanComment()) {
                // A missing nickname becomes an empty string. The current input text is passed so
                // the dialog restores the draft.
                replyDialog.resetReply(viewModel.dataInfo.userNickname ?: "", root.tv_post_comment.text)
            }
        }
    }

    /**
     * Lets other code reopen the input, with the same gate and arguments as tapping the comment
     * field.
     */
    fun refreshCommentInput() {
        if (!commentVM.checkCanComment()) {
            return
        }
        replyDialog.resetReply(
            viewModel.dataInfo.userNickname ?: "",
            root.tv_post_comment.text
        )
    }

    override fun bindObservers() {
        super.bindObservers()
        commentVM.run {
            observe(commentSuccess) {
                // Each successful comment adds exactly one to replyCounter. If the content is
                // null, it stays null.
                viewModel.contentData.modify { data ->
                    data?.apply {
                        replyCounter++
                    }
                }
            }
            observe(replyComment) {
                // Like every path that opens the dialog, this one first checks that commenting is
                // allowed.
                if (!commentVM.checkCanComment()) {
                    return@observe
                }
                replyDialog.setReplyTarget(it.first, it.second, root.tv_post_comment.text)
            }
        }
        observe(viewModel.contentData) {
            // Share is hidden while the post id is null or empty.
            root.ll_post_share.visibility = if (it?.posts?.id.isNullOrEmpty()) View.GONE else View.VISIBLE
            updateLikeTextColor(it)
            root.tv_post_like.text = it?.likeCounter.toString()
            val liked = it?.liked ?: false
            // The icons are reset only when the selected state actually changes, so repeated
            // emissions with the same liked value leave the current image alone.
            if (liked != root.iv_post_like.isSelected) {
                root.iv_post_like.isSelected = liked
                root.tv_post_like.isSelected = liked
                if (it?.type == 3) {
                    root.iv_post_like.setImageResource(R.drawable.select_liked_article_click_bottom)
                } else {
                    root.iv_post_like.setImageResource(R.drawable.select_liked)
                }
            }
            val collected = it?.collected ?: false
            // The collect label, selection and icon change together, and only when the collected
            // state differs from what is shown.
            if (root.iv_post_collect.isSelected != collected) {
                root.tv_post_collect.text = if (collected) "已收藏" else "收藏"
                root.tv_post_collect.isSelected = collected
                root.iv_post_collect.isSelected = collected
                root.iv_post_collect.setImageResource(R.drawable.select_collected)
            }
        }
        observe(commentVM.delCommentEvent) { reply ->
            ToastUtils.showToast("回应已删除")
            viewModel.contentData.modify {
                it?.apply {
                    // This subtracts one for the deleted reply plus its own replyCounter (or just 1
                    // when the reply is null), and never goes below zero. For example, a counter of
                    // 3 minus a reply holding 5 gives 0, not -3.
                    replyCounter = (replyCounter - (((reply as? PostCommentBean)?.replyCounter ?: 0) + 1)).coerceAtLeast(0)
                }
            }
        }
        // Only events whose type and contentId both match the shown content are applied. Liking
        // plays an animation (the solid one for type 3), and unliking restores the static selector
        // image.
        observeEvent(SettingsManager.likeEvent) {
            if (it.type == viewModel.dataInfo.type && viewModel.dataInfo.contentId == it.contentId) {
                root.iv_post_like.isSelected = it.liked
                root.tv_post_like.isSelected = it.liked
                if (it.liked) {
                    if (it.type == 3) {
                        root.iv_post_like.playLikeSolidAnimation()
                    } else {
                        root.iv_post_like.playLikeAnimation()
                    }
                } else {
                    if (it.type == 3) {
                        root.iv_post_like.setImageResource(R.drawable.select_liked_article_click_bottom)
                    } else {
                        root.iv_post_like.setImageResource(R.drawable.select_liked)
                    }
                }
            }
        }
        // Uses the same matching rule as likes. Collecting plays the collect.svga asset, and
        // uncollecting restores the selector image.
        observeEvent(SettingsManager.collectEvent) {
            if (it.type == viewModel.dataInfo.type && viewModel.dataInfo.contentId == it.contentId) {
                root.tv_post_collect.text = if (it.collected) "已收藏" else "收藏"
                root.tv_post_collect.isSelected = it.collected
                root.iv_post_collect.isSelected = it.collected
                if (it.collected) {
                    root.iv_post_collect.loadAsset("collect.svga")
                } else {
                    root.iv_post_collect.setImageResource(R.drawable.select_collected)
                }
            }
        }

        observe(commentVM.scrollToPosition) {
            // Only scroll requests whose first value is 1 open the reply dialog here.
            if (it.first != 1) {
                return@observe
            }
            if (!commentVM.checkCanComment()) {
                return@observe
            }
            val position = it.second
            // The item is looked up 50 ms later, in the list as it is then. An index out of range
            // yields null and opens nothing.
            postDelayed({
                commentVM.list.value?.getOrNull(position)?.let { target ->
                    replyDialog.setReplyTarget(null, target, root.tv_post_comment.text)
                }
            }, 50)
        }
    }
}
