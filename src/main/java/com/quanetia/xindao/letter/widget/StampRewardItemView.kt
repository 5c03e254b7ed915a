/*
 * Shows one stamp reward as an icon, a name and a count, using a layout inflated into this
 * constraint layout when the view is built. setStamp fills those children from a StampDetail, and
 * its small flag adds icon padding and shrinks both texts.
 */
package com.quanetia.xindao.letter.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.util.DimenUtil
import com.quanetia.xindao.entity.letter.StampDetail
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.letter.R

class StampRewardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Attaching to this view at construction is what lets setStamp find the child ids.
        View.inflate(context, R.layout.mdr_letter_widget_item_stamp_reward, this)
    }

    fun setStamp(info: StampDetail, small: Boolean = false) {
        findViewById<ImageView>(R.id.iv_item_icon).loadImage(info.icon)
        findViewById<TextView>(R.id.tv_item_name).text = info.name
        // A size of 3 displays as "x3".
        findViewById<TextView>(R.id.tv_item_count).text = "x${info.size}"
        if (small) {
            // setPadding takes whole pixels, so the converted value is cut to an Int.
            val p = DimenUtil.dpToPx(8.5f).toInt()
            findViewById<ImageView>(R.id.iv_item_icon).setPadding(p, p, p, p)
            findViewById<TextView>(R.id.tv_item_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            findViewById<TextView>(R.id.tv_item_count).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }
    }

}
