/*
 * Binds sent letters to a RecyclerView using a single common item layout. Each row shows the
 * receiver's name, content and avatar, plus a delivery line whose wording depends on letter status
 * and a category tag colored by letter type. The load-more footer is replaced with
 * HideableEndLoadMoreAdapter on attach.
 */
package com.quanetia.xindao.letter.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.TimeUtils
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.adapter.HideableEndLoadMoreAdapter
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.letter.R
import com.ruffian.library.widget.RTextView

/**
 * 已发送 adapter
 */
class LetterSentAdapter : BaseQuickAdapter<LetterPageInfo, BaseViewHolder>(R.layout.mdr_letter_item_common),
    LoadMoreModule {
    /**
     * Unlike the entry adapter, this one has no swipe menu or payload handling, so each bind fully
     * rewrites the row.
     */
    override fun convert(holder: BaseViewHolder, item: LetterPageInfo) {
        val letter = item.letter

        // 设置数据
        holder.setText(R.id.tv_letter_nickname, letter.receiverName)
        holder.setText(R.id.tv_letter_summary, letter.content)

        // 头像赋值
        letter.receiverHeadImg.let {
            holder.getView<ImageView>(R.id.iv_letter_avatar).loadImage(it)
        }

        // 投递时间框赋值
        val deliveryTime = letter.deliveryTime ?: 0L
        // A SpannableStringBuilder is used so the failure label can carry a color span. It is
        // passed to setText as a CharSequence.
        val stringBuilder = SpannableStringBuilder()
        // Statuses 1 to 3 show "投递中 <time> 到达" only while the time is in the future, and otherwise
        // the plain time. Status 5 shows a colored "投递失败 " before the time. Status 4 always shows
        // "投递中 <time>" with no arrival suffix, even if the time has passed, and any other status
        // shows only the time.
        when (letter.status) {
            1,
            2,
            3 -> {
                if (deliveryTime > System.currentTimeMillis()) {
                    stringBuilder.append("投递中 ")
                    stringBuilder.append(TimeUtils.format(deliveryTime))
                    stringBuilder.append(" 到达")
                } else {
                    stringBuilder.append(TimeUtils.format(deliveryTime))
                }
            }

            5 -> {
                stringBuilder.append("投递失败 ")
                // The span is set before the time is appended, covering indices 0 until the
                // label's length. Because it is SPAN_EXCLUSIVE_EXCLUSIVE, the text appended at the
                // end does not extend it, so only the label is colored.
                stringBuilder.setSpan(
                    ForegroundColorSpan(-5095905),
                    0,
                    stringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.append(TimeUtils.format(deliveryTime))
            }

            4 -> {
                stringBuilder.append("投递中 ")
                stringBuilder.append(TimeUtils.format(deliveryTime))
            }

            else -> {
                stringBuilder.append(TimeUtils.format(deliveryTime))
            }
        }
        holder.setText(R.id.tv_date, stringBuilder)

        // class框赋值
        val tvClass = holder.getView<RTextView>(R.id.tv_class)
        // Uses the same type-to-tag mapping as the entry adapter, with 2 and 4 sharing a tag.
        // Unlisted types hide the tag so a recycled row drops its old label.
        when (letter.type) {
            // 岛友
            1 -> {
                tvClass.makeVisible()
                tvClass.text = "岛友"
                tvClass.helper.setTextColorNormal(Color.parseColor("#FF7E97"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#FFEBEF"))
            }

            // 解忧
            2,
            4 -> {
                tvClass.makeVisible()
                tvClass.text = "解忧"
                tvClass.helper.setTextColorNormal(Color.parseColor("#7EACFF"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#DDECFF"))
            }

            // 真心话
            3 -> {
                tvClass.makeVisible()
                tvClass.text = "真心话"
                tvClass.helper.setTextColorNormal(Color.parseColor("#FDAB41"))
                tvClass.helper.setBackgroundColorNormal(Color.parseColor("#FFEFBD"))
            }

            else -> {
                tvClass.makeGone()
            }
        }
    }

    /**
     * 绑定到RecyclerView时的回调
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The load-more view is replaced on each attach, after the base adapter has finished its
        // own attach work.
        super.onAttachedToRecyclerView(recyclerView)

        // 设置加载更多的视图
        loadMoreModule.loadMoreView = HideableEndLoadMoreAdapter()
    }
}
