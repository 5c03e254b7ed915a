/*
 * Shows the header of a comment detail screen, its author, time, text, reply count and like state,
 * and turns taps into calls on the shared CommentDetailVM. bindViews wires the report, like and
 * avatar taps to the view model, and observeData redraws every view each time commentDetail emits.
 * Taps change state only through the view model, so the screen updates when the observer sees the
 * new value.
 */
package com.quanetia.xindao.travel.comment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.observe
import com.quanetia.ui.bindClick
import com.quanetia.util.DateTimeUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.feature.base.dialog.ActionDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadAvatarImage
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.travel.R

import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import app.member.playLikeAnimation

import de.hdodenhof.circleimageview.CircleImageView

class CommentHeaderVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_travel_vc_comment_header) {

    /**
     * Fetched from the parent element on first use, so this controller shares one CommentDetailVM
     * with the rest of the screen.
     */
    private val viewModel by lazy { parent.getViewModel(CommentDetailVM::class.java) }

    override fun bindViews() {
        root.findViewById<ImageView>(R.id.iv_report).bindClick {
            // If no detail has loaded yet, the tap does nothing.
            val value = viewModel.commentDetail.value ?: return@bindClick
            // Each callback gets the comment back: report opens the report dialog, reply emits
            // into replyComment for other observers, delete calls the view model, and blacklisting
            // waits for confirmation in an ActionDialog.
            ReplyOperateDialog(activity, comment = value,
                report = {
                    val config = PhotoConfig(id = it.unique!!, type = 11, nickName = it.author?.nickName, content = it.textContent)
                    // The report dialog lives in another module and is resolved through ARouter
                    val provider = if ("/mdr_report/dialog".isEmpty()) null
                    else ARouter.getInstance().build("/mdr_report/dialog").navigation() as DialogFragmentProvider
                    val dialog = provider!!.create(hostActivity) {
                        putParcelable("extras_arg", config)
                        putInt("extras_style", 7)
                    } as? BaseDialogFragment
                    dialog?.show(hostActivity)
                },
                reply = {
                    viewModel.replyComment.emit(it)
                },
                delete = {
                    viewModel.deleteComment(it)
                },
                addBlackList = {
                    ActionDialog(activity) { viewModel.addToBlackList(it.author?.uuid) }.show()
                }).show()
        }
        root.findViewById<LinearLayout>(R.id.ff_like).bindClick {
            // The like view is not changed here; the new state arrives through commentDetail and
            // is drawn by observeData.
            viewModel.toggleDetailLike()
        }
        root.findViewById<CircleImageView>(R.id.iv_author_avatar).bindClick {
            val value = viewModel.commentDetail.value
            // Chat opens only when the comment has an author.
            if (value?.author != null) ChatRouter.startChat(value.author?.uuid)
        }
    }

    override fun observeData() {
        observe(viewModel.commentDetail) {
            root.findViewById<CircleImageView>(R.id.iv_author_avatar).loadAvatarImage(it?.author?.headImg)
            root.findViewById<TextView>(R.id.tv_author_nickname).text = it?.author?.nickName

            // With no createAt, the time text keeps whatever it showed before.
            if (it?.createAt != null) root.findViewById<TextView>(R.id.tv_time).text = DateTimeUtils.formatDateTime(it.createAt)
            root.findViewById<AppCompatTextView>(R.id.tv_content).text = it?.textContent
            // Only a PostCommentBean carries a reply count. For example, replyCounter 3 shows "3",
            // while any other type or null gives 0 and the count is hidden.
            val replyCount = (it as? PostCommentBean)?.replyCounter ?: 0
            root.findViewById<TextView>(R.id.tv_comment).text = replyCount.toString()
            root.findViewById<TextView>(R.id.tv_comment).isVisible = replyCount > 0

            val liked = it.liked
            root.findViewById<TextView>(R.id.tv_like).isSelected = liked
            root.findViewById<TextView>(R.id.tv_like).text = (it.likeCounter ?: 0).toString()
            // A null or zero like count is shown as 0 and hidden.
            root.findViewById<TextView>(R.id.tv_like).isVisible = (it.likeCounter ?: 0) > 0

            root.findViewById<AssetsSVGAImageView>(R.id.iv_like).isSelected = liked
            root.findViewById<AssetsSVGAImageView>(R.id.iv_like)
                .setImageResource(if (liked) R.drawable.ic_like_click else R.drawable.ic_like_normal)
            // The animation plays only when the emission is flagged as changed and the comment is
            // liked. Unliking or redrawing an unchanged like just swaps the still drawable.
            if (it.change && it.liked) root.findViewById<AssetsSVGAImageView>(R.id.iv_like).playLikeAnimation()
        }
    }
}
