/*
 * Binds comment entries into item_content_comment rows for a paged list with load-more support.
 * For each item, convert fills in the avatar, a nickname line that appends the reply target when
 * there is one, the relative time, the text and the like state. It then rebuilds the nested reply
 * container from scratch, using createReplyPreview for up to four child comments and
 * createViewAllRepliesView for a trailing count line. The item's change flag is read and then
 * cleared during binding, so the like animation belongs to a single bind after the flag is set.
 */
package com.quanetia.xindao.feature.base.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.member.playLikeAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.island.PostCommentBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.image.loadAvatar
import com.quanetia.xindao.general.R
import kotlin.collections.getOrNull

class CommentAdapter : BaseQuickAdapter<IBaseComment, BaseViewHolder>(R.layout.item_content_comment),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IBaseComment) {
        val commentAvatar = holder.getView<ImageView>(R.id.iv_comment_avatar)
        commentAvatar.loadAvatar(item.author?.headImg)
        val nick = SpannableStringBuilder()
        nick.append(item.author?.nickName ?: "")
        // The reply marker is added only when the target has a non-empty nickname, and its span
        // covers only the marker, from the old length to the new one. For example, "A" plus " 回复 "
        // spans indices 1 to 5, so the target name appended after it stays unstyled.
        if (!item.targetUser?.nickName.isNullOrEmpty()) {
            val length = nick.length
            nick.append(" 回复 ")
            nick.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF232323")), length, nick.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            nick.append(item.targetUser?.nickName ?: "")
        }
        holder.setText(R.id.tv_comment_nickname, nick)
        holder.setText(R.id.tv_comment_time, DateTimeUtils.formatRelativeTime(item.createAt, false))
        holder.setText(R.id.tv_comment_text, item.textContent)
        val replyView: LinearLayout = holder.getView(R.id.ll_comment_reply)
        // Recycled holders keep the reply views from earlier binds, so the container is cleared in
        // both branches before it is hidden or refilled. Without this, previews would pile up
        // across binds.
        if (item.childList.isNullOrEmpty()) {
            replyView.removeAllViewsInLayout()
            replyView.makeGone()
        } else {
            replyView.removeAllViewsInLayout()
            replyView.makeVisible()
            // Shows at most the first four children, and getOrNull skips indices past the end of
            // the list, so a two-item list gives two previews. The count line is always added
            // after them, using replyCounter only for a PostCommentBean and 0 for any other item.
            for (i in 0 until 4) {
                item.childList?.getOrNull(i)?.let { subReply ->
                    replyView.addView(createReplyPreview(subReply))
                }
            }
            replyView.addView(createViewAllRepliesView((item as? PostCommentBean)?.replyCounter ?: 0))
        }
        holder.getView<TextView>(R.id.tv_like).setSelected(item.liked)
        holder.setText(R.id.tv_like, (item.likeCounter ?: 0).toString())
        // The like count label is hidden when the count is null or zero.
        holder.setVisible(R.id.tv_like, (item.likeCounter ?: 0) > 0)

        val ivLike: AssetsSVGAImageView = holder.getView(R.id.iv_like)
        ivLike.setImageResource(if (item.liked) R.drawable.ic_like_click else R.drawable.ic_like_normal)
        // The animation plays only when change is set and the item is liked. Clearing change
        // afterwards keeps a later rebind of the same item, such as after scrolling, from playing
        // it again.
        if (item.change && item.liked) {
            ivLike.playLikeAnimation()
        }
        item.change = false
    }

    /**
     * Builds one reply line as "nickname：content", or as "nickname 回复 target：content" when
     * commentType is 3, limited to four lines with an ellipsis at the end.
     */
    private fun createReplyPreview(reply: IBaseComment): View {
        return AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setLineHeight(18.dpToPxRounded())
            setTextColor(Color.parseColor("#ff666666"))
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
            setPadding(paddingLeft, 5.dpToPxRounded(), paddingRight, 5.dpToPxRounded())
            // 构建显示文本 "昵称：内容" 或 "昵称 回复 昵称：内容"
            val builder = SpannableStringBuilder()
            val nameStart = builder.length
            builder.append(reply.author?.nickName ?: "")
            // In the type 3 branch, the author name and the "target：" part get the grey span,
            // while the marker between them keeps the view's own text color. Otherwise the grey
            // span covers the name together with its colon.
            if (reply.commentType == 3) {
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                    nameStart,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append(" 回复 ")
                val replyStart = builder.length
                builder.append(reply.targetUser?.nickName ?: "")
                builder.append("：")
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                    replyStart,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                builder.append("：")
                builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#aaaaaa")),
                    nameStart,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            builder.append(reply.textContent)
            text = builder
        }
    }

    private fun createViewAllRepliesView(replyCount: Int): View {
        return AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Color.parseColor("#ff9EAFDC"))
            text = "查看全部${replyCount}个回应"
            setPadding(paddingLeft, 5.dpToPxRounded(), paddingRight, paddingBottom)
        }
    }


}
