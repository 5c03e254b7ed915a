package com.quanetia.xindao.invitegift.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.invitation.InviteRewardBean
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.invitegift.R

/**
 * One invite reward: its picture on the locked or unlocked frame and its name; a locked reward's
 * picture is faded, as in the reward's info dialog.
 */
class GiftItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.mdr_invitegift_widget_gift_item, this)
    }

    fun bindReward(bean: InviteRewardBean) = setReward(bean, false)

    /** small: the smaller card of a row of three, with a smaller name. */
    fun setReward(bean: InviteRewardBean, small: Boolean) {
        val unlocked = boolValue(bean.unLocked)
        setBackgroundResource(if (unlocked) R.drawable.bg_gift_unlocked_clear else R.drawable.bg_gift_lock_clear)
        val icon = findViewById<ImageView>(R.id.iv_gift_icon)
        loadImage(icon, bean.img)
        icon.alpha = if (unlocked) 1.0f else 0.3f
        findViewById<TextView>(R.id.tv_gift_name).apply {
            text = bean.name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (small) 11f else 14f)
        }
    }
}
