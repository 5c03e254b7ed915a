/*
 * Shows one ability as a vertical pair of text views inflated from a layout: the target's
 * capability name, then the current value. When the gain is nonzero, a signed change in a color
 * follows the value. bindAbility fills both views and can be called again to rebind.
 */
package com.quanetia.xindao.treasure.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.quanetia.xindao.entity.island.TownsfolkAbilityBean
import com.quanetia.xindao.treasure.R
import com.quanetia.xindao.treasure.getCapabilityName
import kotlin.math.abs

class AbilityDescView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * These lazy lookups by position assume the inflated layout puts the name view first and the
     * number view second; they resolve on first use, after init has inflated.
     */
    private val tvName: TextView by lazy { getChildAt(0) as TextView }
    private val tvNumber: TextView by lazy { getChildAt(1) as TextView }

    init {
        inflate(context, R.layout.mdr_island_treasure_ability_desc, this)
        orientation = VERTICAL
    }

    private var ability: TownsfolkAbilityBean? = null

    fun bindAbility(ability: TownsfolkAbilityBean) {
        this.ability = ability
        tvName.text = ability.target?.getCapabilityName()
        val cur = ability.currentAbility
        tvNumber.text = SpannableStringBuilder().apply {
            // A null current value shows as empty text, so only the change may appear.
            append((cur ?: "").toString())
            // (+99)
            val diff = ability.gainAbility ?: 0
            // A null or zero gain adds nothing. For current 120 and gain -5 the text is "120
            // (-5)", and the span covers " (-5)" in the color used for losses.
            if (diff != 0) {
                val start = length
                append(" (")
                append(formatAbilityChange(diff))
                append(")")
                setSpan(
                    ForegroundColorSpan(if (diff > 0) 0xFF2CA98A.toInt() else 0xFFFF697A.toInt()),
                    start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun formatAbilityChange(value: Int): String {
        // Prefixing the absolute value avoids a doubled minus sign for negatives.
        return if (value < 0) "-${abs(value)}" else "+${abs(value)}"
    }
}
