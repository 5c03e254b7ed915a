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
class RewardPop(fragment: Fragment) : BasePopupWindow(fragment) {

    /**
     * Each lookup runs once on first use and stays null if class_() returns null.
     */
    private val shellIcon by lazy { class_()?.findViewById<ImageView>(R.id.iv_shell) }
    private val shellText by lazy { class_()?.findViewById<TextView>(R.id.tv_shell) }
    private val fragmentIcon by lazy { class_()?.findViewById<ImageView>(R.id.iv_fragment) }
    private val fragmentText by lazy { class_()?.findViewById<TextView>(R.id.tv_fragment) }

    /**
     * 3 dp converted to pixels, passed to floatAnim together with 1000 ms.
     */
    private val scale by lazy { dp2pxF(3f) }

    override fun B(contentView: View) {
        super.B(contentView)
        default_()?.isFocusable = false
    }

    override fun k(): View {
        return createPopupById(R.layout.mdr_graph_popup_reward)
    }

    override fun f(): Boolean {
        class_()?.clearAnimation()
        return super.f()
    }

    override fun z() {
        super.z()
        class_()?.floatAnim(scale, 1000L)
    }

    fun showPopup(locView: View, reward: GraphRewardBean) {
        B0(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            .q0(dp2px(10))
            .V(0)
            .J0(false)
            .w0(false)
            .v0(false)
            .Q0(locView)

        // A zero or negative count hides both the icon and its text, so only rewards that are
        // present get listed.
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

        // After 3000 ms, else_() runs only if implements_() still returns true at that moment.
        runDelayed({
            if (implements_()) {
                else_()
            }
        }, 3000)
    }
}
