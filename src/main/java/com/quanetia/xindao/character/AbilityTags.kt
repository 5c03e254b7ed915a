/*
 * Styles ability tags: the lookup functions map ability ids 1 to 5 to a name, text colour, tint
 * and description. bindTags fills a LinearLayout with one RTextView per training entry. It reuses
 * existing children, creates missing ones, and hides any that are left over.
 */
package com.quanetia.xindao.character

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quanetia.cookielib.makeGone
import com.quanetia.cookielib.makeVisible
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.sail.CharacterTrainBean
import com.ruffian.library.widget.RTextView

/**
 * 技能标签样式
 */

fun abilityName(id: Int?) = when (id) {
    // A null id or one outside 1 to 5 gives an empty name, so its tag reads just "+value".
    1 -> "情绪管理"
    2 -> "行动力"
    3 -> "人际社交"
    4 -> "共情感知"
    5 -> "自省能力"
    else -> ""
}

/**
 * Unknown or null ids fall back to the id 1 colour rather than failing.
 */
fun abilityColor(id: Int?) = when (id) {
    1 -> 0xFF6198FC.toInt()
    2 -> 0xFFFFA53B.toInt()
    3 -> 0xFF2CA98A.toInt()
    4 -> 0xFFA77FCB.toInt()
    5 -> 0xFFFE7876.toInt()
    else -> 0xFF6198FC.toInt()
}

fun abilityDescription(id: Int?) = when (id) {
    1 -> "遇到不同情况，都可以稳定地调节、表达自己情绪的能力"
    2 -> "把想法转化为计划和行动，围绕目的迅速应变，直至达到目标的能力"
    3 -> "能够表达自己、聆听他人、与人顺畅沟通交流的能力"
    4 -> "能清晰理解他人的情绪、想法的能力，能做到「感同身受」"
    5 -> "可以识别自己的情绪和想法，能客观回顾自己的行为和思想的能力"
    else -> ""
}

/**
 * These use the same RGB as abilityColor with alpha 0x1A, a faint tint behind the text. The top
 * bit is clear, so no toInt is needed.
 */
fun abilityBgColor(id: Int?) = when (id) {
    1 -> 0x1A6198FC
    2 -> 0x1AFFA53B
    3 -> 0x1A2CA98A
    4 -> 0x1AA77FCB
    5 -> 0x1AFE7876
    else -> 0x1A6198FC
}

fun LinearLayout.bindTags(tags: List<CharacterTrainBean>?) {
    // A null list counts as zero, so every existing child gets hidden.
    val count = tags?.size ?: 0
    // 复用已有的子 View，不够时新建
    tags?.forEachIndexed { index, bean ->
        val tv = getChildAt(index) as? RTextView ?: RTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            gravity = Gravity.CENTER
            setPadding(5.dpToPxRounded(), paddingTop, 5.dpToPxRounded(), paddingBottom)
            addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16.dpToPxRounded()).apply {
                leftMargin = if (index == 0) 0 else 5.dpToPxRounded()
            })
        }
        // A reused view may have been hidden by an earlier, shorter binding.
        tv.makeVisible()
        tv.helper.setCornerRadius(3f.dipToPx())
        tv.helper.setBackgroundColorNormal(abilityBgColor(bean.abilityId))
        tv.setTextColor(abilityColor(bean.abilityId))
        // For example, abilityId 2 and abilityValue 3 give "行动力+3".
        tv.text = "${abilityName(bean.abilityId)}+${bean.abilityValue}"
    }
    // 隐藏多余的子 View
    for (i in count until childCount) {
        getChildAt(i)?.makeGone()
    }
}
