/*
 * Shows a clickable bar only while CommentVM.preMore is true. A tap hides the bar and asks the
 * view model for earlier comments.
 */
package com.quanetia.xindao.post.detail

import android.view.View
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.post.R

class ForwardLoadVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_post_vc_load_forward) {

    override fun show() { root.visibility = View.VISIBLE }

    override fun hide() { root.visibility = View.GONE }

    private val commentVM by lazy { parent.getViewModel(CommentVM::class.java) }

    override fun initView() {
        hide()
        root.setOnClickListener {
            // The bar hides at once, so repeated taps don't start overlapping loads. preMore
            // decides whether it shows again.
            hide()
            commentVM.loadPreviousComments()
        }
    }

    override fun observeData() {
        observe(commentVM.preMore) { more ->
            if (more) show() else hide()
        }
    }
}
