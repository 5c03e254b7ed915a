/*
 * Binds the postcard picture, title and comment list to PostcardDetailViewModel. The view model is
 * taken from the root activity, so this view and the rest of the detail screen share one instance.
 * Taps go back through the view model: the picture posts viewImageEvent, and a sent comment calls
 * postComment. postComment does nothing until detail holds a postcard id, and it reloads the
 * comments after a success.
 */
package com.quanetia.xindao.postcard.ui.detail

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.obtainViewModel
import com.quanetia.ui.onClick
import com.quanetia.xindao.entity.postcard.PostcardComment
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.dialog.CommentReplyDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.postcard.R

/**
 * The postcard's face in PostcardCommentFrag: its picture (a tap views it) and title, its comments,
 * and the button to comment on it.
 */
class PostcardCommentVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_postcard_vc_comment) {

    private val viewModel by lazy { rootActivity.obtainViewModel(PostcardDetailViewModel::class.java) }

    private val adapter by lazy { CommentAdapter() }

    /**
     * Text typed into the comment dialog but not sent; it is handed back the next time the dialog
     * opens.
     */
    private var draft: CharSequence? = null

    private val commentDialog by lazy {
        // Built on the first tap of the comment button. The second argument passed to the send
        // callback is ignored.
        CommentReplyDialog(hostActivity, { draft = it }) { text, _ -> viewModel.postComment(text) }
    }

    override fun initView() {
        root.findViewById<RecyclerView>(R.id.rv_postcard_comment).adapter = adapter
        root.findViewById<ImageView>(R.id.iv_postcard).onClick { viewModel.viewImageEvent.post(true) }
        root.findViewById<TextView>(R.id.btn_comment).onClick { commentDialog.showWithDraft("", draft) }
    }

    override fun observeData() {
        observe(viewModel.detail) {
            // A null detail clears the title and passes a null image to loadImage.
            root.findViewById<TextView>(R.id.tv_postcard_title).text = it?.title
            root.findViewById<ImageView>(R.id.iv_postcard).loadImage(it?.headerImg)
        }
        observe(viewModel.comments) { adapter.setList(it) }
    }

    private class CommentAdapter : BaseQuickAdapter<PostcardComment, BaseViewHolder>(R.layout.mdr_postcard_item_comment) {
        override fun convert(holder: BaseViewHolder, item: PostcardComment) {
            holder.setText(R.id.tv_comment_user, item.userName)
            holder.setText(R.id.tv_comment_content, item.content)
        }
    }
}
