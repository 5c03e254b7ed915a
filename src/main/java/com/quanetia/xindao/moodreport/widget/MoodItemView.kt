/*
 * Shows one day's mood cell: the date taken from a timestamp, then either a mood icon or a weekday
 * label chosen by dataType, plus an optional count badge. The child views are looked up lazily, so
 * they resolve only after init has inflated the layout. bindData can be called again on the same
 * instance to rebind it.
 */
package com.quanetia.xindao.moodreport.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.gone
import com.quanetia.cookielib.invisible
import com.quanetia.cookielib.visible
import com.quanetia.util.DateFormatter
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.moodreport.R

/**
 * @description: 心情记录item
 **/
class MoodItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attr, defStyleAttr, defStyleRes) {

    private val ivMood by lazy { findViewById<ImageView>(R.id.iv_mood_icon) }
    private val tvWeekday by lazy { findViewById<TextView>(R.id.tv_weekday) }
    private val tvDate by lazy { findViewById<TextView>(R.id.tv_mood_date) }
    private val tvNum by lazy { findViewById<TextView>(R.id.tv_number) }

    init {
        inflate(context, R.layout.mdr_mood_report_item_mood, this)
    }

    fun bindData(dataType: Int, time: Long, weekday: String, moodList: List<MoodBean>? = null) {
        val date = DateFormatter.format(time, "MM.dd")
        tvDate.text = date
        tvWeekday.text = weekday
        // Only the first record's tag supplies the icon; a null or empty list falls back to the
        // empty-day drawable.
        if (!moodList.isNullOrEmpty()) {
            val moodTag = moodList.first().moodTag
            ivMood.loadImage(moodTag?.icon)
        } else {
            ivMood.setImageResource(R.drawable.ic_weekday_mood_empty)
        }
        // 类型1且有多条记录时显示数量
        if (dataType == 1 && (moodList?.size ?: 0) > 1) {
            tvNum.text = moodList?.size.toString()
            tvNum.visible()
        } else {
            tvNum.invisible()
        }
        // 类型0、1显示心情图标，类型2、3显示星期
        when (dataType) {
            0, 1 -> {
                tvWeekday.gone()
                ivMood.visible()
            }
            2, 3 -> {
                tvWeekday.visible()
                ivMood.gone()
            }
        }
    }
}
