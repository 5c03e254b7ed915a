/*
 * Binds each LetterPageInfo into a reader page that shows the receiver and sender names and
 * avatars, the letter text, its send time, an optional picture and a delivery line. The page count
 * comes from totalPages instead of the data list. Each new view holder sizes its content area
 * once, after its first layout. convert fills the views, and adjustContentHeight then stretches
 * the layout to the height of the scroll view.
 */
package com.quanetia.xindao.letter.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.TimeUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.picview.MdrPictureView
import timber.log.Timber

/**
 * 书信翻阅的分页适配器
 */
class LetterPageAdapter(
    var totalPages: Int = 0,
    var report: Boolean = true
) :
    BaseQuickAdapter<LetterPageInfo, BaseViewHolder>(R.layout.mdr_letter_item_reader_page) {

    /**
     * The count is whatever the caller stores in totalPages, so it must match the number of pages
     * that can be bound.
     */
    override fun getItemCount() = totalPages

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)

        viewHolder.itemView.apply {
            // The listener removes itself after its first call, so the height adjustment runs once
            // per holder, when view heights are first known.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    adjustContentHeight(viewHolder)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: LetterPageInfo) {
        with(item.letter) {
            holder.setText(R.id.tv_receiver_nickname, receiverName)
            holder.setText(R.id.tv_sender_nickname, senderName)
            holder.getView<ImageView>(R.id.iv_receiver_avatar)
                .loadImage(receiverHeadImg)
            holder.getView<ImageView>(R.id.iv_sender_avatar).loadImage(senderHeadImg)
            holder.setText(R.id.tv_content, content)

            val time = sendTime
            // sendTime must be non-null here, or the !! throws.
            holder.setText(R.id.tv_sender_date, TimeUtils.formatSendTime(time!!))

            // The picture shows only when its URL is non-null and non-empty.
            val hasPicture = (picture?.pictureUrl.orEmpty()).isNotEmpty()

            holder.getView<MdrPictureView>(R.id.iv_picture).apply {
                if (hasPicture) {
                    makeVisible()
                    // The picture's own width and height form the source rectangle, fitted into a
                    // 189×154 dp target.
                    loadImage(
                        picture!!.pictureUrl.orEmpty(),
                        sourceRect = Rect(
                            0,
                            0,
                            picture!!.width,
                            picture!!.height
                        ),
                        targetRect = Rect(0, 0, 189.dpToPxRounded, 154.dpToPxRounded)
                    )
                } else {
                    // Clearing before hiding keeps a recycled holder from holding the previous
                    // page's picture.
                    clearImage()
                    makeGone()
                }
            }

            // 送达时间
            val deliveryMilli = deliveryTime ?: 0L
            var deliveryTimeStr: StringBuilder = StringBuilder()
            val  nowTimeMilli = System.currentTimeMillis()
            // A delivery time in the future renders as "寄信中 <time> 送达" and a past or equal one as
            // "<time> 收到". A null deliveryTime becomes 0 and so takes the received branch.
            if(deliveryMilli > nowTimeMilli){
                deliveryTimeStr = deliveryTimeStr
                    .append("寄信中 ").append(TimeUtils.formatDeliveryTime(deliveryMilli)).append(" 送达")

            }else{
                deliveryTimeStr = deliveryTimeStr.append(TimeUtils.formatDeliveryTime(deliveryMilli)).append(" 收到")
            }
            holder.setText(R.id.tv_date, deliveryTimeStr)

            val isWriter = isWriter

            // The report icon needs both the adapter flag and a letter not written by the viewer.
            // The writer sees only the receiver avatar, and anyone else sees only the sender
            // avatar.
            holder.setVisible(R.id.iv_report, report && !isWriter)
            holder.setGone(R.id.iv_sender_avatar, isWriter)
            holder.setGone(R.id.iv_receiver_avatar, !isWriter)
        }
    }

    /**
     * 调整正文的高度，使得不会再滚动的时候把不需要滚动显示的内容展示出来
     */
    private fun adjustContentHeight(holder: BaseViewHolder) {
        with(holder) {
            val contentView = getView<TextView>(R.id.tv_content)
            // padding_bottom
            val rootParent = getView<View>(R.id.ctl_content_root)
            // The root's bottom padding is dropped before measuring, so it does not add to the
            // sized area.
            rootParent.setPadding(
                rootParent.paddingLeft, rootParent.paddingTop, rootParent.paddingRight, 0
            )
            val viewHeight = getView<View>(R.id.srv_root).height
            Timber.d("scrollView Height:: $viewHeight")
            // If the scroll view has no height yet, nothing is changed.
            if (viewHeight > 0) {
                val rootLayout = getView<ConstraintLayout>(R.id.ctl_content)
                val footerMargin = getView<View>(R.id.space_footer).top
                val headerMargin = getView<View>(R.id.space_header).bottom
                val pictureContainer = getView<View>(R.id.fl_picture)

                val pictureContainerHeight =
                    if (pictureContainer.visibility == View.VISIBLE) pictureContainer.height else 0

                val finalViewHeight = viewHeight - 30.dpToPxRounded

                // Example with 1000 px view and 30 dp = 90 px: 910 px available. With layout
                // height 800, footer top 700 and header bottom 50, the non-content part is 150. A
                // visible 300 px picture gives a content minimum of 910 − 150 − 300 = 460 px.
                val finalContentHeight =
                    finalViewHeight - (rootLayout.height - footerMargin + headerMargin) - pictureContainerHeight

                rootLayout.minHeight = finalViewHeight
                contentView.minHeight = finalContentHeight
            }
        }
    }
}
