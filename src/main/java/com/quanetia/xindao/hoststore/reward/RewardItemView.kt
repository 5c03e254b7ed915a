/*
 * A compound view that inflates the reward item layout into itself and fills its name, icon and
 * amount views for either a star reward or a sku. Both bind methods first apply the same size
 * preset and then set the content, so one view can be rebound in either mode. The lazy lookups
 * below rely on init having inflated the layout before first use.
 */
package com.quanetia.xindao.hoststore.reward

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.HostSkuBean
import com.quanetia.xindao.feature.image.getIconUrl
import com.quanetia.xindao.feature.image.loadImageWithOptions
import com.quanetia.xindao.hoststore.R

class RewardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val tvName by lazy { findViewById<TextView>(R.id.item_name) }
    private val ivIcon by lazy { findViewById<ImageView>(R.id.item_icon) }
    private val tvAmount by lazy { findViewById<TextView>(R.id.item_amount) }

    init {
        inflate(context, R.layout.mdr_hoststore_item_reward, this)
    }

    /**
     * Star rewards carry the count inside the name text, e.g. amount 3 gives "星星×3", so the
     * separate amount label is hidden.
     */
    fun bindStarReward(amount: Int, small: Boolean = false) {
        // Small items use 11dp text with no top padding, and large ones use 15dp text with 3dp top
        // padding. Left, right and bottom padding stay as the layout set them.
        if (small) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            tvName.setPadding(
                tvName.paddingLeft, 0, tvName.paddingRight, tvName.paddingBottom
            )
        } else {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tvName.setPadding(
                tvName.paddingLeft, 3.dpToPxRounded(), tvName.paddingRight, tvName.paddingBottom
            )
        }

        tvName.text = "星星×$amount"
        ivIcon.setImageResource(R.drawable.ic_hoststore_reward_star)
        tvAmount.makeGone()
    }

    fun bindSku(info: HostSkuBean, small: Boolean = false) {
        // Applies the same size preset as bindStarReward.
        if (small) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            tvName.setPadding(
                tvName.paddingLeft, 0, tvName.paddingRight, tvName.paddingBottom
            )
        } else {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            tvName.setPadding(
                tvName.paddingLeft, 3.dpToPxRounded(), tvName.paddingRight, tvName.paddingBottom
            )
        }

        tvName.text = info.name
        // Requests an icon URL sized for 100dp.
        ivIcon.loadImageWithOptions(info.icon.getIconUrl(100.dpToPxRounded()))
        // The amount label appears only when the amount is above 1, e.g. 3 shows "x3". A null
        // amount or 1 hides it, so rebinding never leaves a stale label.
        if ((info.rewardAmount ?: 0) > 1) {
            tvAmount.makeVisible()
            tvAmount.text = "x${info.rewardAmount}"
        } else {
            tvAmount.makeGone()
        }
    }
}
