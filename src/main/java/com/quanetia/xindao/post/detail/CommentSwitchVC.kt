/*
 * Binds a comment-order switch and a reply count label to view models taken from the parent
 * element. The switch icon's selected state follows CommentVM.inverseMode and the label follows
 * PostDetailVM.contentData. A tap calls toggleInverseMode, so the icon changes only when the
 * observed mode emits a new value.
 */
package com.quanetia.xindao.post.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.post.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * Des: 评论切换控制器
 */
class CommentSwitchVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_post_vc_comment_switch) {

    /**
     * Both view models are resolved lazily from the parent on first access, which happens in
     * initData or on a click.
     */
    private val commentVM by lazy { parent.getViewModel(CommentVM::class.java) }

    private val viewModel by lazy { parent.getViewModel(PostDetailVM::class.java) }

    override fun initData() {
        observe(commentVM.inverseMode) { mode ->
            root.findViewById<ImageView>(R.id.iv_switch).isSelected = mode
        }

        observe(viewModel.contentData) { bean ->
            root.findViewById<TextView>(R.id.tv_commend_amount).text =
                "${bean?.replyCounter}" + "个回应"
        }

    }

    private fun onSwitchClick(view: View) {
        commentVM.toggleInverseMode()
    }

    override fun initListener() {
        root.findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            onSwitchClick(it)
        }
    }

}
