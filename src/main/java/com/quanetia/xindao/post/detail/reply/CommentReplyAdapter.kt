/*
 * Binds each reply under a comment: the author, an author badge, the text (with the answered
 * user's name in front for replies to replies), a relative time, an optional picture and the like
 * state. PostDetailVM supplies the post author's uuid that decides the badge. Each item's change
 * flag makes its like animation play once, on the first bind after it is liked.
 */
package com.quanetia.xindao.post.detail.reply

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.member.playLikeSolidAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.DateTimeUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.picview.MdrPictureView
import com.quanetia.xindao.post.R
import com.quanetia.xindao.post.detail.PostDetailVM

/**
 * The replies under one comment; the post's author is marked.
 */
class CommentReplyAdapter(private val baseVM: PostDetailVM) :
    BaseQuickAdapter<IBaseComment, BaseViewHolder>(R.layout.mdr_post_item_comment_reply), LoadMoreModule {

    fun commentAt(position: Int): IBaseComment? = getItemOrNull(position)

    override fun convert(holder: BaseViewHolder, item: IBaseComment) {
        holder.getView<ImageView>(R.id.iv_item_header).loadAvatar(item.author?.headImg)
        holder.setText(R.id.tv_first_name, item.author?.nickName)
        // The badge needs a non-null uuid equal to the post's userUuid, so two missing ids never
        // match; before the post loads, content is the empty bean.
        holder.setVisible(R.id.tv_author, item.author?.uuid != null && item.author?.uuid == baseVM.content.userUuid)
        // Replies to a reply name the user answered.
        val target = item.targetUser?.nickName
        holder.setText(R.id.tv_comment,
            if (item.commentType == 3 && !target.isNullOrEmpty()) "回复$target：${item.textContent.orEmpty()}" else item.textContent)
        holder.setText(R.id.tv_time, DateTimeUtils.formatRelativeTime(item.createAt, false))
        val pic = holder.getView<MdrPictureView>(R.id.pic_comment)
        pic.visibility = if (item.picture != null) View.VISIBLE else View.GONE
        item.picture?.pictureUrl?.let { pic.loadImage(it) }
        // A null counter counts as 0, and zero likes show an empty label rather than 0.
        val likes = item.likeCounter ?: 0
        holder.getView<TextView>(R.id.tv_like).apply {
            text = if (likes > 0) likes.toString() else ""
            isSelected = item.liked
        }
        val ivLike = holder.getView<AssetsSVGAImageView>(R.id.iv_like)
        ivLike.setImageResource(if (item.liked) R.drawable.ic_like_red_new else R.drawable.ic_like_normal_new)
        // change is cleared before the animation starts, so a later rebind of the same row draws
        // the static red icon without replaying the animation.
        if (item.change && item.liked) {
            item.change = false
            ivLike.playLikeSolidAnimation()
        }
    }
}
