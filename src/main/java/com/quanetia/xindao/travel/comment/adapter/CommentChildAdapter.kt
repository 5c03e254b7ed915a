/*
 * Binds each reply row in a list of child comments: the author's avatar and name, the comment
 * text, the like count, a relative creation time and a like icon. The comment text is built as one
 * spannable string, with a grey prefix naming the target user for replies of type 3. The like icon
 * plays its animation only once per liked item, using the item's change flag as a one-shot trigger
 * that the adapter clears. LoadMoreModule lets the hosting list append further pages to this
 * adapter.
 */
package com.quanetia.xindao.travel.comment.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.widget.ImageView
import android.widget.TextView
import app.member.playLikeAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.DateTimeUtils
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.travel.R

class CommentChildAdapter : BaseQuickAdapter<IBaseComment, BaseViewHolder>(R.layout.mdr_travel_item_comment_child), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IBaseComment) {
        holder.getView<ImageView>(R.id.iv_item_header).loadImage(item.author?.headImg)

        val span = SpannableStringBuilder()
        val commentType = item.commentType
        // Replies to another user are prefixed with the target user's nickname
        if (commentType == 3) {
            val targetUser = item.targetUser
            if (!targetUser?.nickName.isNullOrEmpty()) {
                // The prefix start is recorded so both spans cover only the prefix. For nickname
                // "Ann", "回复Ann：" spans 0 to 6, and the comment text appended later keeps the
                // default style.
                val start = span.length
                span.append("回复")
                span.append(item.targetUser?.nickName)
                span.append("：")
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at its end,
                // so the comment text appended afterwards stays uncoloured.
                span.setSpan(ForegroundColorSpan(Color.parseColor("#ffaaaaaa")), start, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(TypefaceSpan("sans-serif"), start, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        span.append(item.textContent)
        holder.setText(R.id.tv_comment, span)
        holder.setText(R.id.tv_first_name, item.author?.nickName)

        holder.getViewOrNull<TextView>(R.id.tv_like)?.let { view ->
            val like = item.likeCounter ?: 0
            // A null counter counts as 0, and a zero count shows an empty label instead of "0".
            view.text = if (like > 0) item.likeCounter.toString() else ""
            view.isSelected = item.liked
        }

        holder.setText(R.id.tv_time, DateTimeUtils.formatRelativeTime(item.createAt, false))

        val likeImg = holder.getView<AssetsSVGAImageView>(R.id.iv_like)
        val commentLiked = item.liked
        val change = item.change
        if (commentLiked && change) {
            // The flag is cleared before the animation starts, so a later rebind of the same item
            // shows the static selected icon instead of replaying the animation.
            item.change = false
            likeImg.playLikeAnimation()
        } else {
            likeImg.setImageResource(R.drawable.select_liked)
            likeImg.isSelected = commentLiked
        }
    }
}
