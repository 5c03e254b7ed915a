/*
 * A vertical row for one reply under a comment, filled by bind with the name, medal badge, text,
 * picture and like count. Empty text and a missing picture are hidden. bind keeps the reply so
 * that getPostComment can return it later, and the two click setters let the owner attach row and
 * like actions.
 */
package com.quanetia.xindao.post.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.bindMedalBadge

/**
 * 评论下的一条回应：回应人、文字、图片与点赞数
 */
class CommentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Null until bind runs.
     */
    private var comment: PostCommentBean? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.mdr_post_view_comment_item, this)
    }

    fun getPostComment(): PostCommentBean? = comment

    fun bind(reply: PostCommentBean, authorUser: String?) {
        comment = reply
        findViewById<TextView>(R.id.tv_reply_name).text = reply.author?.nickName
        // The badge's last argument is true when the reply author's id equals authorUser; two
        // nulls also compare equal.
        bindMedalBadge(findViewById(R.id.cls_user_medal), reply.author, reply.author?.id == authorUser)
        findViewById<TextView>(R.id.tv_reply_text).apply {
            text = reply.textContent
            visibility = if (reply.textContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val url = reply.picture?.pictureUrl
        findViewById<ImageView>(R.id.iv_reply_pic).apply {
            visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The image load is started even when the view has just been hidden because the URL is
            // missing.
            loadImage(this, url)
        }
        findViewById<TextView>(R.id.tv_reply_like).apply {
            isSelected = reply.liked
            // A null counter shows 0, and zero is shown as 0, not left blank.
            text = (reply.likeCounter ?: 0).toString()
        }
    }

    fun setCommentClick(click: () -> Unit) {
        // Listens on the whole row; each call replaces the previous listener.
        setOnClickListener { click() }
    }

    fun setLikeClick(click: () -> Unit) {
        // Only the like label gets this listener, replacing any earlier one.
        findViewById<View>(R.id.tv_reply_like).setOnClickListener { click() }
    }
}
