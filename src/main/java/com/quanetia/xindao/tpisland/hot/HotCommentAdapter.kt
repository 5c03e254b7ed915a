/*
 * Binds each HotCommentBean into a full row and supports load-more through LoadMoreModule. convert
 * loads the item's last image into the icon, places that icon at the start for type 3 and at the
 * end otherwise, gives the title room on the icon's side, and prefixes type 1 and 2 titles with an
 * inline mark drawn by appendIcon.
 */
package com.quanetia.xindao.tpisland.hot

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.ui.textview.span.VerticalImageSpan
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.feature.image.getImageUrl
import com.quanetia.xindao.tpisland.R

class HotCommentAdapter :
    BaseQuickAdapter<HotCommentBean, BaseViewHolder>(R.layout.mdr_topicisland_item_hotcontent_full),
    LoadMoreModule {

    private val iconSize by lazy { dpToPxRounded(80) }

    // Appends a placeholder character and spans everything so far with the icon
    private fun SpannableStringBuilder.appendIcon(@DrawableRes icon: Int) {
        append("*")
        // A drawable from ContextCompat has empty bounds, so it is sized to a markSize square
        // before spanning; a missing drawable leaves the placeholder as plain text.
        val drawable = ContextCompat.getDrawable(context, icon)?.apply {
            setBounds(0, 0, markSize, markSize)
        }
        drawable?.let {
            setSpan(
                VerticalImageSpan(it),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private val markSize by lazy { dpToPxRounded(21) }

    override fun convert(holder: BaseViewHolder, item: HotCommentBean) {
        holder.getView<ImageView>(R.id.iv_icon).apply {
            loadImage(item.lastImage.getImageUrl(iconSize))
        }.let { view ->
            holder.getView<TextView>(R.id.tv_title).apply {
                // Set on every bind because holders are recycled; the title keeps 102 dp on the
                // icon's side and 16 dp on the other, and reassigning layoutParams requests a new
                // layout.
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    val isCheckIn = item.type == 3
                    leftMargin = if (isCheckIn) dpToPxRounded(102) else dpToPxRounded(16)
                    rightMargin = if (isCheckIn) dpToPxRounded(16) else dpToPxRounded(102)
                }
            }.also {
                (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                    val isCheckIn = item.type == 3
                    // The opposite constraint is cleared each time so a recycled icon is never
                    // anchored to both parent edges.
                    startToStart = if (isCheckIn) ConstraintLayout.LayoutParams.PARENT_ID else
                        ConstraintLayout.LayoutParams.UNSET
                    endToEnd = if (isCheckIn) ConstraintLayout.LayoutParams.UNSET else
                        ConstraintLayout.LayoutParams.PARENT_ID
                }.also { p ->
                    view.layoutParams = p
                }
            }.apply {
                when (item.type) {
                    1 -> SpannableStringBuilder().apply {
                        appendIcon(R.drawable.ic_mark_topic_light)
                        append(item.title ?: "")
                    }
                    // appendIcon spans from index 0, so both placeholders here are covered by one
                    // travel icon.
                    2 -> SpannableStringBuilder().apply {
                        append("*")
                        appendIcon(R.drawable.ic_mark_travel_light)
                        append(item.title ?: "")
                    }
                    else -> item.title
                }.also {
                    // Types other than 1 and 2 get item.title unchanged, which may be null.
                    text = it
                }
            }
        }
        holder.setText(R.id.tv_amount, item.countStr)
    }
}
