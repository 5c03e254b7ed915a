/*
 * Header of the reply list. It redraws from CommentListVM's commentDetail every time that value
 * changes, showing the author's avatar and name, a relative time, the text and an optional
 * picture. The view model is obtained from the parent element, so the header shows whatever
 * comment the parent's CommentListVM holds.
 */
package com.quanetia.xindao.post.detail.reply

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.observe
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.post.R

/**
 * Header of the reply list: the base comment the dialog was opened on.
 */
class CommentHeaderVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_post_vc_comment_header) {

    /**
     * Taken from parent rather than from this controller, so it is the parent's instance.
     */
    private val viewModel by lazy { parent.getViewModel(CommentListVM::class.java) }

    override fun observeData() {
        observe(viewModel.commentDetail) {
            root.findViewById<ImageView>(R.id.iv_author_avatar).loadAvatar(it.author?.headImg)
            root.findViewById<TextView>(R.id.tv_author_nickname).text = it.author?.nickName
            root.findViewById<TextView>(R.id.tv_time).text = DateTimeUtils.formatRelativeTime(it.createAt, false)
            root.findViewById<TextView>(R.id.tv_content).text = it.textContent
            val pic = root.findViewById<MdrPictureView>(R.id.pic_comment)
            // The picture view is hidden only when there is no picture at all; a picture without a
            // URL leaves the view visible but starts no new load.
            pic.visibility = if (it.picture != null) View.VISIBLE else View.GONE
            it.picture?.pictureUrl?.let { url -> pic.loadImage(url) }
        }
    }
}
