/*
 * Puts the comment's picture URL into an ARouter Postcard as a one-element extras_data array.
 */
package com.quanetia.xindao.post.detail.widget

import com.alibaba.android.arouter.facade.Postcard

/**
 * 评论图片初始化跳转构建数据
 */
internal class CommentPicturePostcardInit(
    private val commentView: CommentItemView
) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        postcard.withCharSequenceArray("extras_data", Array(1) {
            // Throws NullPointerException if the comment or its picture is null.
            commentView.getPostComment()!!.picture!!.pictureUrl
        })
    }
}
