package com.quanetia.xindao.sail.memoir.event

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.livedata.Store
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.mood.CommentBody
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.entity.sail.SailEventBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.sail.R
import com.quanetia.xindao.sail.memoir.reply.ReplyOperateDialog

/** The memoir event whose comments the comment list (CommentListDialog) shows, shared with its page. */
class SailViewModel : BaseViewModel() {
    val event = Store<SailEventBean>()
}

/**
 * The comment list's reply: the comment replied to ([startReply]), the words sent to it ([send]),
 * and what the list does with the reply the server took ([bindInput]; its onSend is the input's
 * part, and the list has no input of its own).
 */
class CommentReplyViewModel : BaseViewModel() {

    private var target: PostcardComment? = null
    private var onReplied: ((PostcardComment?) -> Unit)? = null

    fun bindInput(onSend: (CharSequence) -> Unit, onReplied: (PostcardComment?) -> Unit) {
        this.onReplied = onReplied
    }

    fun startReply(comment: PostcardComment, text: CharSequence?) {
        target = comment
    }

    /** Replies (type 2) to the comment [startReply] took. */
    fun send(text: String) {
        val to = target ?: return
        request({ sailServiceView.postEventComment(CommentBody(to.id, 2, text)) }, { onReplied?.invoke(it) })
    }
}

/** The event's comments: a row's like icon likes it, a tap on the row offers report, reply, delete and blacklist. */
class CommentAdapter : BaseQuickAdapter<PostcardComment, BaseViewHolder>(R.layout.mdr_sail_item_event_comment) {

    var onLike: ((AssetsSVGAImageView, PostcardComment) -> Unit)? = null
    var onReport: ((PostcardComment) -> Unit)? = null
    var onReply: ((PostcardComment) -> Unit)? = null
    var onDelete: ((PostcardComment) -> Unit)? = null
    var onBlock: ((PostcardComment) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: PostcardComment) {
        holder.setText(R.id.tv_comment_user, item.userName)
        holder.setText(R.id.tv_comment_content, item.content)
        val like = holder.getView<AssetsSVGAImageView>(R.id.asi_comment_like)
        like.setOnClickListener { onLike?.invoke(like, item) }
        holder.itemView.setOnClickListener {
            ReplyOperateDialog(context, item, { onReport?.invoke(it) }, { onReply?.invoke(it) },
                { onDelete?.invoke(it) }, { onBlock?.invoke(it) }).show()
        }
    }
}
