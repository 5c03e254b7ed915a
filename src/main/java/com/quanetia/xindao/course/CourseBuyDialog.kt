/*
 * Shows a purchase-confirmation dialog for a course on top of BaseDialog, with fixed cancel and
 * confirm labels and a right-side picture. The caller's onClickRight becomes the confirm action.
 * The message is built by the top-level buildPriceMessage before the superclass constructor runs.
 * It combines a currency icon chosen by the course's rarityLevel with the course's virtualCoin
 * price.
 */
package com.quanetia.xindao.course

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.quanetia.ui.textview.span.DrawableSpan
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.feature.base.dialog.BaseDialog

class CourseBuyDialog(
    context: Context,
    course: CourseDetailBean,
    onClickRight: (() -> Unit)? = null
) : BaseDialog(
    context = context,
    message = buildPriceMessage(context, course),
    cancelBtnText = "取消",
    confirmBtnText = "购买学习",
    onRight = onClickRight,
    showDrawable = true,
    drawableRight = R.drawable.ic_confirm_dialog_dog
)

private fun buildPriceMessage(context: Context, course: CourseDetailBean): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        append("花费 ")
        // The "*" is only a placeholder character for the icon span to cover. For a price of 30
        // the text reads "花费 *30 解锁这一套课程吗？", the icon covers index 3 to 4, and the price covers 4
        // to 6.
        val start = length
        append("*")
        // rarityLevel 1 picks the shell icon and 2 the star; 0, negative or any higher value falls
        // through to the starfish.
        val drawable = when (course.rarityLevel) {
            1 -> ContextCompat.getDrawable(context, R.drawable.ic_market_shell)
            2 -> ContextCompat.getDrawable(context, R.drawable.ic_balance_star)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_market_starfish)
        }?.apply { setBounds(0, 0, dpToPxRounded(22), dpToPxRounded(22)) }
        // If the drawable cannot be loaded, no span is set and the "*" shows as plain text.
        drawable?.let {
            setSpan(DrawableSpan(it), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The price is drawn at 16dp and in bold, both spans covering only the digits.
        val cs = length
        append(course.virtualCoin.toString())
        setSpan(
            AbsoluteSizeSpan(16, true), cs, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(StyleSpan(Typeface.BOLD), cs, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        append(" 解锁这一套课程吗？")
    }
}
