package com.quanetia.xindao.scenes.warehouse

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanetia.util.DateFormatter
import com.quanetia.xindao.entity.resonance.DayMoodBriefBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.scenes.R

/**
 * The days of the diary's week: the day, the icon of its mood, and its mood report (asi_moodreport)
 * with a light (asi_light) while the report is new (0).
 */
internal class MoodWeekAdapter : BaseQuickAdapter<DayMoodBriefBean, BaseViewHolder>(R.layout.mdr_scenes_item_mood_week) {

    override fun convert(holder: BaseViewHolder, item: DayMoodBriefBean) {
        holder.setText(R.id.tv_day, DateFormatter.format(item.timestamp ?: 0L, "d"))
        holder.getView<ImageView>(R.id.iv_mood).loadImage(item.moodTag?.firstOrNull()?.icon)
        val hasMood = !item.moodId.isNullOrEmpty()
        holder.setGone(R.id.asi_moodreport, !hasMood)
        holder.setGone(R.id.asi_light, !hasMood || item.reportStatus != 0)
    }
}
