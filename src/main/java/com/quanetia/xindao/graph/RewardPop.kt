/*
 * Shows a reward's shell and fragment counts, either in a popup anchored above a view or in an
 * inline view with the same ids. showRewardPop builds a new RewardPop for each call. showPopup
 * places the popup, fills its rows and schedules a dismiss after 3 s. onShowing starts the float
 * animation and onBeforeDismiss clears it. bindRewardPop fills the counts of an existing view and
 * floats it, hiding it after 3 s only when asked.
 */
package com.quanetia.xindao.graph

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.quanetia.animator.floatAnim
import com.quanetia.cookielib.hide
import com.quanetia.cookielib.runDelayed
import com.quanetia.cookielib.show
import com.quanetia.util.dp2px
import com.quanetia.util.dp2pxF
import com.quanetia.xindao.entity.graph.GraphRewardBean

import razerdp.basepopup.BasePopupWindow

/**
 * 奖励弹窗
 */
class RewardPop(private val fragment: Fragment) : BasePopupWindow(fragment) {

    /**
     * Each lookup runs once on first use and stays null if contentView is null.
     */
    private val shellIcon by lazy { contentView?.findViewById<ImageView>(R.id.iv_shell) }
    private val shellText by lazy { contentView?.findViewById<TextView>(R.id.tv_shell) }
    private val fragmentIcon by lazy { contentView?.findViewById<ImageView>(R.id.iv_fragment) }
    private val fragmentText by lazy { contentView?.findViewById<TextView>(R.id.tv_fragment) }

    /**
     * 3 dp in pixels, used as the float offset while the popup shows.
     */
    private val scale by lazy { dp2pxF(3f) }

    init {
        // The content is set in init, so the lazy view lookups find the views of this layout.
        setContentView(createPopupById(R.layout.mdr_graph_popup_reward))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The window is made non-focusable, so it does not take key focus from the screen beneath.
        popupWindow?.isFocusable = false
    }

    override fun onBeforeDismiss(): Boolean {
        // Stops the float animation started in onShowing before the window closes.
        contentView?.clearAnimation()
        return super.onBeforeDismiss()
    }

    override fun onShowing() {
        super.onShowing()
        contentView?.floatAnim(scale, 1000L)
    }

    fun showPopup(locView: View, reward: GraphRewardBean) {
        // Outside touches and back presses do not close it, so the delayed dismiss below or an
        // explicit dismiss ends it.
        setPopupGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            .setOffsetY(dp2px(10))
            .setBackground(0)
            .setOutSideDismiss(false)
            .setOutSideTouchable(false)
            .setBackPressEnable(false)
            .showPopupWindow(locView)

        // A count of zero or less hides both the icon and the text; a shellCount of 3 shows "x3".
        if (reward.shellCount > 0) {
            shellIcon?.show()
            shellText?.show()
            shellText?.text = "x${reward.shellCount}"
        } else {
            shellIcon?.hide()
            shellText?.hide()
        }

        if (reward.fragmentCount > 0) {
            fragmentIcon?.show()
            fragmentText?.show()
            fragmentText?.text = "x${reward.fragmentCount}"
        } else {
            fragmentIcon?.hide()
            fragmentText?.hide()
        }

        // After 3000 ms, dismiss() runs only if isShowing() still returns true at that moment.
        fragment.runDelayed({
            if (isShowing()) {
                dismiss()
            }
        }, 3000)
    }
}

/** Shows [reward] in a [RewardPop] above [anchor] for 3 s. */
fun Fragment.showRewardPop(anchor: View, reward: GraphRewardBean, offset: Float) = RewardPop(this).showPopup(anchor, reward)

/** Lists [reward] in [pop] (the views of mdr_graph_popup_reward) and shows it floating by [offset]; [autoHide] hides it after 3 s. */
fun bindRewardPop(pop: View, reward: GraphRewardBean, offset: Float, autoHide: Boolean) {
    // Both counts are written as they stand, without the hiding done in showPopup.
    pop.findViewById<TextView>(R.id.tv_shell).text = "x${reward.shellCount}"
    pop.findViewById<TextView>(R.id.tv_fragment).text = "x${reward.fragmentCount}"
    pop.show()
    pop.floatAnim(offset, 1000L)
    // With autoHide false the view stays visible and floating until hidden elsewhere.
    if (autoHide) pop.postDelayed({ pop.clearAnimation(); pop.hide() }, 3000)
}
