/*
 * Lists replies from CommentListVM with load-more, and resets that list whenever WorriesDetailVM
 * publishes a letter that has an id. Both view models come from Kodein, so they are the instances
 * the screen's other controllers share. One lazily built ReplyDialog serves both new replies and
 * replies to a reply, and textSaved carries the draft from one opening to the next.
 */
package com.quanetia.xindao.letter.worries

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.entity.letter.LetterComment
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.viewmodel.bindLoadMoreState
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.CommentListVM
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import org.kodein.di.instance

/**
 * 心事回应: the replies to the worries letter the screen shows, and the box to reply to it.
 * A tap on a reply offers reply / report / blacklist; replying to a reply is only passed on when
 * [canDispatch] (the writer's own page).
 */
class WorriesCommentVC(parent: KodeinViewElement, val canDispatch: Boolean) :
    BaseViewController(parent, R.layout.mdr_letter_vc_worries_comment) {

    val viewModel by instance<CommentListVM>()

    private val detailVM by instance<WorriesDetailVM>()

    private val adapter by lazy { CommentAdapter() }

    /**
     * Set by ReplyDialog's first callback and passed back on every show, so unsent text reappears
     * the next time the dialog opens.
     */
    private var textSaved: CharSequence? = null

    private val replyDialog by lazy {
        // Built on first show, so hostActivity is read only at that point.
        ReplyDialog(hostActivity, { textSaved = it }) { text, comment ->
            viewModel.postComment(text, comment)
        }
    }

    override fun initView() {
        root.findViewById<RecyclerView>(R.id.rv_worries_comment).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            ReplyOperateDialog(hostActivity, adapter.getItem(position), ReportCommentAction(this),
                CommentCallbackAction(this), BlockUserAction(this)).show()
        }
        // Requests from the view model to reply to a comment open the same dialog, prefilled with
        // the saved draft.
        viewModel.callback = CommentListVM.Callback { replyDialog.showReplyTo(it, textSaved) }
        ViewClickBinder.clicks(root.findViewById<View>(R.id.tv_reply_worries)) {
            replyDialog.showNewComment(textSaved)
        }
    }

    override fun observeData() {
        // Ties the adapter's load-more footer to the view model's paging state.
        bindLoadMoreState(viewModel, adapter)
        DeviceUtils.observe(this, detailVM.detailData()) {
            // resetLetter runs on every detail update that carries an id, even a repeated one; a
            // detail without an id leaves the list as it is.
            it?.detail?.id?.let { id -> viewModel.resetLetter(id) }
        }
    }

    private class CommentAdapter :
        BaseQuickAdapter<LetterComment, BaseViewHolder>(R.layout.mdr_letter_item_worries_comment), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: LetterComment) {
            holder.setText(R.id.tv_comment_user, item.userName)
            holder.setText(R.id.tv_comment_content, item.content)
        }
    }
}
