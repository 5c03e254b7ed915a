/*
 * List adapter for a note challenge's day rows, with load-more support from the adapter library.
 * Each row is dimmed until setHasStarted(true) is called. A sign button appears only on today's
 * row when its status is neither 1 nor 2. A mood icon with its creation date appears only when the
 * day's info carries a mood tag icon. A lock appears on rows that are not today and have no
 * nonzero status.
 */
package com.quanetia.xindao.dailychallenge.detail.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.feature.image.loadImage

class NoteDayAdapter : BaseQuickAdapter<ChallengeDailyInfo, BaseViewHolder>(
    R.layout.mdr_dailychallenge_item_note_detail
),
    LoadMoreModule {

    private var hasStarted = false

    /**
     * Rebinds every row because the alpha set in convert reads this flag.
     */
    fun setHasStarted(started: Boolean) {
        hasStarted = started
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ChallengeDailyInfo) {
        val alphaValue = if (hasStarted) 1F else 0.6F
        holder.getView<View>(R.id.cls_item).alpha = alphaValue

        val tvDay = holder.getView<TextView>(R.id.tv_item_day)
        tvDay.text = "Day.${item.dayNo}"
        val btnToSign = holder.getView<View>(R.id.btn_tosign)
        // A null status also passes this check, so today's row with no user detail still shows the
        // sign button; let only wraps the value here.
        val showBtnToSign = item.todaySign && item.userDetailInfo?.status.let {
            it != 1 && it != 2
        }
        btnToSign.visibility = if (showBtnToSign) View.VISIBLE else View.GONE
        tvDay.setTextColor(if (showBtnToSign) 0xFF006DFF.toInt() else 0xFF4F4F4F.toInt())
        holder.setText(R.id.tv_item_title, item.detail)
        val ivMood = holder.getView<ImageView>(R.id.iv_item_mood)
        if (item.userDetailInfo != null) {
            val info = item.userDetailInfo
            val moodTag = info?.moodTag
            val icon = moodTag?.icon
            if (icon != null) {
                // The date frame is made visible before it is filled, because recycled holders may
                // have hidden it.
                holder.setGone(R.id.fl_item_date, false)
                ivMood.loadImage(icon)
                val dateStr = DateTimeUtils.formatTimestamp(info?.createdTime, "M月d日")
                val tvDate = holder.setText(R.id.tv_item_date, dateStr)
                if (tvDate == null) {
                    holder.setGone(R.id.fl_item_date, true)
                }
            } else {
                holder.setGone(R.id.fl_item_date, true)
            }
        } else {
            holder.setGone(R.id.fl_item_date, true)
        }
        val ivLock = holder.getView<ImageView>(R.id.iv_lock_stat)
        // Example: a past day with status 0 or no info shows the lock, while status 1 or today's
        // row hides it.
        val hideLock = item.todaySign || (item.userDetailInfo?.status ?: 0) != 0
        ivLock.visibility = if (hideLock) View.GONE else View.VISIBLE
    }


}
