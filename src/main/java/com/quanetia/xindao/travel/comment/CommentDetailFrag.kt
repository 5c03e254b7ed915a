/*
 * Shows one comment with its replies and the input for replying to them. initRootView wires the
 * list (header, like, avatar, tap to select, long press for the operation dialog) and binds
 * CommentDetailVM to it with pull-to-refresh. Every reply request, from the view models or from
 * the input bar, goes to one ReplyDialog that carries the draft in inputText. Deletions update the
 * story's counters in TravelDetailVM. Last, the comment from extras_arg becomes commentDetail, and
 * startReply gets the reply to jump to and whether to open the input.
 */
package com.quanetia.xindao.travel.comment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.viewcontroller.createHolderLayout
import com.quanetia.cookielib.getViewModelOf
import com.quanetia.cookielib.runDelayed
import com.quanetia.ui.click
import com.quanetia.util.json.toBean
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.base.viewmodel.bindAdapter
import com.quanetia.xindao.feature.views.widgets.RefreshView
import com.quanetia.xindao.navigator.findNavController
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.travel.R
import com.quanetia.xindao.travel.detail.TravelDetailVM

/**
 * One comment of a story with its replies ("extras_arg": the comment as JSON; "extras_style":
 * open the reply input on arrival; "extras_data": the reply to jump to, as a message attachment).
 */
class CommentDetailFrag : ObservableFrag() {

    override val layoutId = R.layout.mdr_travel_frag_comment_detail

    val commentVm by lazy { getViewModelOf(CommentDetailVM::class.java) }
    val replyVm by lazy { getViewModelOf(ReplyVM::class.java) }
    /**
     * Fetched from the activity on each read; it is null once the fragment is detached, and then
     * the counter updates are skipped.
     */
    val travelDetailVm: TravelDetailVM? get() = activity?.getViewModelOf(TravelDetailVM::class.java)
    val commentAdapter by lazy(CommentAdapterFactory)
    /**
     * Missing arguments or a missing key read as false.
     */
    val shouldReply: Boolean get() = arguments?.getBoolean("extras_style") ?: false

    // The draft of the reply input, kept while the dialog is closed.
    var inputText: CharSequence = ""

    /**
     * Built on first use; its handlers hold this fragment, so they see the current inputText.
     */
    private val replyDialog by lazy { ReplyDialog(hostActivity, TextChangeHandler(this), CommentPublisher(this)) }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        val rvComment = view.findViewById<RecyclerView>(R.id.rv_comment)
        rvComment.adapter = commentAdapter
        commentAdapter.addHeaderView(createHolderLayout(CommentHeaderVC(this)))
        commentAdapter.addChildClickViewIds(R.id.iv_like, R.id.iv_item_header)
        commentAdapter.setOnItemChildClickListener { _, v, position ->
            val comment = commentAdapter.getItem(position)
            when (v.id) {
                // A liked comment sends 2 and an unliked one sends 1, which toggles the like.
                R.id.iv_like -> commentVm.likeComment(comment.unique, if (comment.liked) 2 else 1)
                R.id.iv_item_header -> ChatRouter.navigateToUser(comment.author?.uuid)
            }
        }
        commentAdapter.setOnItemClickListener { _, _, position -> CommentSelectHandler(this)(commentAdapter.getItem(position)) }
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            ReplyOperateDialog(
                hostActivity, commentAdapter.getItem(position), ReportDialogOpener(this),
                CommentSelectHandler(this), CommentDeleteHandler(this), ActionDialogOpener(this)
            ).show()
            // Returning true consumes the long press so it is not also taken as a tap.
            true
        }
        bindAdapter(commentVm, commentAdapter, view.findViewById<RefreshView>(R.id.refresh_detail))

        view.findViewById<ImageView>(R.id.iv_back).click { findNavController().popBackStack() }
        // Does nothing until commentDetail has a value.
        view.findViewById<TextView>(R.id.tv_comment).click { replyDialog.showForComment(commentVm.commentDetail.value ?: return@click, inputText) }

        observeSync(commentVm.replyComment) { replyDialog.showForComment(it, inputText) }
        observeSync(replyVm.replyTarget) { replyDialog.showForComment(it, inputText) }
        // The scroll runs after a 100 ms delay.
        observeSync(commentVm.scrollToPosition) { runDelayed(ScrollToCommentAction(this, it), 100) }
        observeSync(commentVm.delCommentEvent) { comment: IBaseComment ->
            // The main comment gone takes its replies with it and closes this page; a reply gone
            // takes one off the story's counter.
            if (comment.unique == commentVm.commentDetail.value?.unique) {
                travelDetailVm?.travelLive?.modify(ReplyCountReducer(comment))
                findNavController().popBackStack()
            } else {
                travelDetailVm?.travelLive?.modify(ReplyDecrementer)
            }
        }

        // A missing or unparsable comment returns here, so startReply never runs; all the
        // observers above are already in place for whatever these calls raise.
        commentVm.commentDetail.set(arguments?.getString("extras_arg").toBean<PostCommentBean>() ?: return)
        val attach = arguments?.getString("extras_data").toBean<MessageAttachBean>()
        commentVm.startReply(attach?.id, shouldReply)
    }
}
