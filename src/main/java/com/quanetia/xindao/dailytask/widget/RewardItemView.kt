/*
 * Inflates a reward item layout into a ConstraintLayout and fills it from a MissionRewardBean.
 * bind makes the icon square with a side of size minus 30dp. It then picks text sizes and name top
 * padding for compact or regular mode. Type 2 rewards also get a stamp background with inner
 * padding. Last, it sets the name and amount and loads the icon, adding a resize query to the URL
 * when it has none.
 */
package com.quanetia.xindao.dailytask.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.dailytask.R
import com.quanetia.xindao.entity.mission.MissionRewardBean
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.feature.views.widgets.StrokeTextView

class RewardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Runs before any lazy view lookup, and it attaches the layout to this view so findViewById
     * can find the child views.
     */
    init {
        View.inflate(context, R.layout.mdr_dailytask_widget_item_reward, this)
    }

    private val tvName: StrokeTextView by lazy { findViewById(R.id.item_name) }
    private val tvAmount: StrokeTextView by lazy { findViewById(R.id.item_amount) }
    private val ivIcon: ImageView by lazy { findViewById(R.id.item_icon) }

    /**
     * size is in pixels and must be larger than 30dp to give a positive side. For example, at 3x
     * density, size 200 gives 200 - 90 = 110px.
     */
    fun bind(info: MissionRewardBean, size: Int, compact: Boolean = false) {
        (ivIcon.layoutParams as LayoutParams).apply {
            width = size - DimenUtils.dp2px(30)
            height = size - DimenUtils.dp2px(30)
        }.let { ivIcon.layoutParams = it }
        when {
            compact -> {
                tvName.setTextSize(DimenUtils.textSize(11F))
                tvAmount.setTextSize(DimenUtils.textSize(11F))
                tvName.setPadding(tvName.paddingLeft, 0, tvName.paddingRight, tvName.paddingBottom)
            }
            else -> {
                tvName.setTextSize(DimenUtils.textSize(15F))
                tvAmount.setTextSize(DimenUtils.textSize(12F))
                tvName.setPadding(tvName.paddingLeft, DimenUtils.dp2px(3), tvName.paddingRight, tvName.paddingBottom)
            }
        }
        // Types other than 2 leave the icon's background and padding as they are.
        when (info.type) {
            2 -> {
                ivIcon.setBackgroundResource(R.drawable.bg_item_stamp)
                // This setPadding applies the same value to all four sides.
                ivIcon.setPadding(DimenUtils.dp2px(if (compact) 6 else 12))
            }
        }
        tvName.text = info.name
        // Prefixes the count with a multiplication sign, so size 3 shows as "×3".
        tvAmount.text = "×${info.size}"
        ImageLoader.load(
            ivIcon,
            (info.icon?.takeIf { it.contains("x-oss-process=") }
                ?: "${info.icon}?x-oss-process=image/resize,w_${DimenUtils.dp2px(110)},m_lfit"),
            onPreset = android.R.color.transparent
        )
    }
}
