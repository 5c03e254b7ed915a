/*
 * A popup tied to the fragment's lifecycle that shows a text tip above an anchor view and never
 * takes focus. showUnlockTip builds a styled message into tips and then calls showAtAnchor. When
 * the popup shows, onShowing copies tips into the text view and starts fadeTo on the tip container
 * with offset. dismiss clears that animation before closing. tips must be set before the popup
 * shows, because onShowing reads it only at that moment.
 */
package com.quanetia.xindao.home.pray.view

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quanetia.animator.fadeTo
import com.quanetia.util.dipToPx
import com.quanetia.xindao.home.R
import razerdp.basepopup.BasePopupWindow

class PrayTipsPop(parent: Fragment) : BasePopupWindow(parent) {

    /**
     * Set by showUnlockTip and read in onShowing. A call to showAtAnchor alone shows the last
     * value, or null before any tip is set.
     */
    private var tips: CharSequence? = null

    private val llTip: View? by lazy {
        contentView.findViewById<View>(R.id.ll_tips)
    }
    private val tvTip: TextView? by lazy {
        contentView.findViewById<TextView>(R.id.tv_tips)
    }

    /**
     * Computed once, on first access, by OffsetSupplier: 3 dp converted to pixels.
     */
    private val offset: Float by lazy(OffsetSupplier)

    init {
        bindLifecycleOwner(parent)
        setContentView(R.layout.mdr_home_pop_pray_tips)
    }

    override fun onShowing() {
        super.onShowing()
        tvTip?.text = tips
        llTip?.fadeTo(offset)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // With focus off, input stays with the window underneath while the tip is visible.
        popupWindow.isFocusable = false
    }

    override fun dismiss() {
        // Stops the running fade so it does not carry on after the popup closes.
        llTip?.clearAnimation()
        super.dismiss()
    }

    fun showAtAnchor(anchor: View) {
        setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL).setBackgroundColor(0).setOutSideDismiss(false)
            .setBackPressEnable(false).setPopupFadeEnable(false).showPopupWindow(anchor)
    }

    fun showUnlockTip(anchor: View, name: String?, score: Int?) {
        tips = SpannableStringBuilder().apply {
            append(name.orEmpty())
            append("，")
            append("热度达到")
            // scoreStart is where the score begins, so both spans cover only its digits. For example,
            // name "A" gives scoreStart 6, and score 120 ends the span at 9.
            val scoreStart = length
            // A null score appends the text "null", and both spans then cover those four
            // characters.
            append(score.toString())
            setSpan(
                ForegroundColorSpan(0xffffd231.toInt()),
                scoreStart,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(StyleSpan(Typeface.BOLD), scoreStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("时解锁")
        }
        showAtAnchor(anchor)
    }


    private object OffsetSupplier : () -> Float {
        override fun invoke(): Float {
            return dipToPx(3f)
        }
    }

}
