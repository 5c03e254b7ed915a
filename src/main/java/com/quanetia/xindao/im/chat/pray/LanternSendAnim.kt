/*
 * Plays a one-shot lantern-sending effect in a transparent popup: showFromLocation positions and
 * starts the lantern animation, flies a dot toward the target after 2800 ms, then dismisses the
 * popup at 3220 ms.
 */
package com.quanetia.xindao.im.chat.pray

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.quanetia.animator.fadeTo
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.dpToPxRounded
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.im.R
import razerdp.basepopup.BasePopupWindow

class LanternSendAnim(
    context: Context,
) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.mdr_im_pop_lantern_sendanim)
    }

    private val asiLantern by lazy {
        contentView?.findViewById<AssetsSVGAImageView>(R.id.asi_lantern)
    }

    private val vDot by lazy {
        contentView?.findViewById<View>(R.id.iv_flow)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The popup does not take focus from the window beneath it.
        popupWindow?.isFocusable = false
    }

    fun showFromLocation(loc: IntArray, targetLoc: IntArray) {
        asiLantern?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            // loc.last() is used as the Y coordinate, and the lantern's top sits 232 dp above it.
            lp.topMargin = loc.last() - 232.dpToPxRounded
            it.layoutParams = lp
        }

        // With outside and back-press dismissal turned off, the popup stays up until the delayed
        // dismiss below.
        this.setBackgroundColor(0).setOutSideDismiss(false).setBackPressEnable(false).setPopupFadeEnable(false).showPopupWindow()

        asiLantern?.playAsset("group/ic_group_lantern_send.svga")

        DeviceUtils.postDelay({
            vDot?.alpha = 1f
            val startX = targetLoc.first() - 144.dpToPxRounded
            val startY = targetLoc.last() - (asiLantern?.top ?: 0) - (vDot?.top ?: 0)
            ValueAnimator.ofInt(0, 50).setDuration(420).apply {
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Int
                    // The offset scales by value / 42, so the dot is at the full offset at value
                    // 42 and at 50/42 of it at value 50.
                    vDot?.translationX = startX * value / 42f
                    vDot?.translationY = startY * value / 42f
                    // fade the dot out near the end unless an animation is already running on it
                    if (value > 38 && vDot?.animation?.hasStarted() != true) {
                        vDot?.fadeTo(0f, 160) {
                            vDot?.alpha = 0f
                        }
                    }
                }
            }.start()
        }, 2_800)

        DeviceUtils.postDelay({
            // 3220 ms is the 2800 ms delay plus the 420 ms flight, so dismissal follows the dot
            // animation; the check skips a popup that is already closed.
            if (isShowing) {
                dismiss()
            }
        }, 3_220)
    }

}
