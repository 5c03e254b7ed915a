/*
 * Binds one day cell of a month mood grid from a MoodWarehouseItemBean. A cell whose publishDay is
 * null or not positive is a placeholder, so all its views are hidden and binding stops early.
 * Otherwise the day number is shown, the mood icon appears only when the item has an id, and the
 * count appears only when it is above one. In the current month, the day's text style is picked by
 * comparing publishDay with today's day of month, taken from the server time. The adapter keeps
 * one Calendar and resets it to the server time on every bind.
 */
package com.quanetia.xindao.scenes.month

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeInvisible
import com.quanetia.cookielib.makeVisible
import com.quanetia.xindao.entity.mood.MoodWarehouseItemBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.scenes.R
import com.ruffian.library.widget.RView
import java.util.Calendar

class MonthMoodAdapter : BaseQuickAdapter<MoodWarehouseItemBean, BaseViewHolder>(R.layout.mdr_scenes_item_month_mood) {

    private val nowTime by lazy { Calendar.getInstance() }

    override fun convert(holder: BaseViewHolder, item: MoodWarehouseItemBean) {
        with(item) {
            val ivMoodIcon = holder.getView<ImageView>(R.id.iv_mood_icon)
            val tvMoodDay = holder.getView<TextView>(R.id.tv_mood_day)
            val tvAmount = holder.getView<TextView>(R.id.tv_amount)
            val rivMark = holder.getView<RView>(R.id.v_mark)

            // A null publishDay counts as 0, so both null and non-positive days make a blank cell.
            val hasDay = (publishDay ?: 0) > 0
            // 空的
            if (!hasDay) {
                rivMark.makeInvisible()
                ivMoodIcon.makeGone()
                tvMoodDay.makeGone()
                tvAmount.makeGone()
                return
            }
            tvMoodDay.isVisible = hasDay
            tvMoodDay.text = publishDay.toString()
            // Recycled views may still be bold from an earlier today cell, so the style is reset
            // before any branch can set it again.
            tvMoodDay.setTypeface(null, Typeface.NORMAL)

            val hasId = !id.isNullOrEmpty()
            if (hasId) {
                ivMoodIcon.makeVisible()
                ivMoodIcon.loadImage(moodIcon)
            } else {
                ivMoodIcon.makeGone()
            }


            // The text is set even when hidden; for example, an amount of 1 hides the view but
            // still writes "1".
            tvAmount.isVisible = moodAmount > 1
            tvAmount.text = moodAmount.toString()


            if (isCurMonth) {
                nowTime.timeInMillis = getTimeProvider2().serverTime
                val day = nowTime.get(Calendar.DAY_OF_MONTH)
                val isToday = publishDay == day
                // The hasId branch comes first, so a filled day never gets the last branch's
                // style. If today is the 15th, an unfilled 10 takes the passed style, an unfilled
                // 15 is bold, an unfilled 20 takes the last style, and a filled 15 is bold.
                when {
                    hasId -> {
                        if (isToday) {
                            tvMoodDay.setTypeface(null, Typeface.BOLD)
                            tvMoodDay.setTextColor(0xFF328AFF.toInt())
                        } else {
                            tvMoodDay.setTextColor(0xFFAAAAAA.toInt())
                        }
                    }
                    (publishDay ?: 0) < day -> {
                        // 显示已过
                        tvMoodDay.setTextColor(0xFFAAAAAA.toInt())
                    }
                    isToday -> {
                        // 显示当天
                        tvMoodDay.setTypeface(null, Typeface.BOLD)
                        tvMoodDay.setTextColor(0xFF328AFF.toInt())
                    }
                    else -> {
                        // 显示未填写
                        tvMoodDay.setTextColor(0xFF000000.toInt())
                    }
                }
            } else {
                // Each path sets a text colour, so a recycled cell never keeps the colour from its
                // last item.
                tvMoodDay.setTextColor(0xFFAAAAAA.toInt())
            }

            // Unlike the blank case, the mark stays invisible here rather than gone, so it still
            // holds its layout space.
            rivMark.isInvisible = !hasId
        }
    }


}
