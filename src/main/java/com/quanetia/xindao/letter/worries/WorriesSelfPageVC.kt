/*
 * Builds the page for the user's own worry: on each data bind it empties the ll_self_commend
 * container, then mounts the liked-users controller and after it the comment controller, so likes
 * come first.
 */
package com.quanetia.xindao.letter.worries

import android.widget.LinearLayout
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

/**
 * 自己的烦心事页面，挂载点赞用户与评论两个子视图
 */
class WorriesSelfPageVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_letter_vc_worries_self_page) {

    private val commentVC by lazy { WorriesCommentVC(this, true) }

    private val likedVC by lazy { LetterUserLikeVC(this) }

    private fun attachChildViews() {
        // Clearing first stops repeated onBindData calls from attaching the child views again.
        root.findViewById<LinearLayout>(R.id.ll_self_commend).removeAllViewsInLayout()
        likedVC.attachTo(root.findViewById<LinearLayout>(R.id.ll_self_commend))
        commentVC.attachTo(root.findViewById<LinearLayout>(R.id.ll_self_commend))
    }

    override fun onBindData() {
        attachChildViews()
    }
}
