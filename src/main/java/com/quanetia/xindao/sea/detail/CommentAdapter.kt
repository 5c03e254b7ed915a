/*
 * Binds one comment row of a mood detail list. The text starts with an optional styled reply
 * prefix, followed by the content. The row then picks the self or other avatar frame, loads either
 * a background and upper image or a plain head image, and shows the like state. An animation plays
 * only once per change flag.
 */
package com.quanetia.xindao.sea.detail

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.mood.CommentItemBean
import com.quanetia.xindao.feature.image.getImageUrl
import com.quanetia.xindao.feature.image.loadHeadImage
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.loadImageWithCallback
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.sea.R
import app.member.playLikeAnimation

class CommentAdapter : BaseQuickAdapter<CommentItemBean, BaseViewHolder>(R.layout.mdr_sea_item_mood_detail_comment) {

    override fun convert(holder: BaseViewHolder, item: CommentItemBean) {
        // When getUserInfo() returns null, isSelf is true only if userUuid is null as well.
        val isSelf = item.userUuid == getUserInfo()?.uuid
        val spannableString = SpannableStringBuilder()
        if (!item.sourceUserName.isNullOrEmpty()) {
            spannableString.append("回复")
            // The span starts after the two-character prefix. For the source name "A", the text
            // "回复A：" gets the colour and typeface spans over indexes 2 to 4, covering the name and
            // the colon.
            val position = spannableString.length
            spannableString.append("${item.sourceUserName}：")
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#ffD2D2D2")),
                position,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TypefaceSpan("sans-serif"),
                position,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.append(item.content)

        holder.setText(R.id.tv_first_name, item.userName)
            .setText(R.id.tv_comment, spannableString)
            .setText(R.id.tv_like, item.likeCount.toString())
            .setText(R.id.tv_time, DateTimeUtils.formatRelativeTime(item.createdAt, false))
            .setGone(R.id.fl_header, isSelf)
            .setGone(R.id.fl_header_self, !isSelf)
        // Only the frame matching isSelf stays visible, so the views are taken from that frame.
        val ivHeader = holder.getView<ImageView>(if (isSelf) R.id.iv_item_header_self else R.id.iv_item_header)
        val ivUpper = holder.getView<ImageView>(if (isSelf) R.id.iv_item_upper_self else R.id.iv_item_upper)
        val imageryUpperImg = item.targetUser?.imageryUpperImg
        if (imageryUpperImg?.isNotEmpty() == true) {
            ivHeader.loadImage(item.targetUser?.bgImg.getImageUrl(70))
            ivUpper.loadImageWithCallback(item.targetUser?.imageryUpperImg.getImageUrl(60.dpToPxRounded()))
        } else {
            // This clears any upper image left from a recycled row that took the other branch.
            ivUpper.setImageResource(0)
            ivHeader.loadHeadImage(item.targetUser?.imageryHeadImg)
        }

        val like = item.isLike
        holder.getView<TextView>(R.id.tv_like).isSelected = like
        // The count text is set even at zero; it is only hidden when no like exists.
        holder.setVisible(R.id.tv_like, item.likeCount > 0)
        val ivLike = holder.getView<AssetsSVGAImageView>(R.id.iv_like)
        ivLike.setImageResource(if (like) R.drawable.ic_like_click else R.drawable.ic_like_solid_normal)
        // The flag is cleared right after the check, so a later rebind of the same item shows the
        // static icon and does not replay the animation.
        if (item.change && item.isLike) ivLike.playLikeAnimation()
        item.change = false
    }
}
