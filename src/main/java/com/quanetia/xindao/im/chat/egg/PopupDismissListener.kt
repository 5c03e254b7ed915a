/*
 * Resets fl_poptext to full opacity whenever the attached BasePopupWindow is dismissed.
 */
package com.quanetia.xindao.im.chat.egg

import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.im.R
import razerdp.basepopup.BasePopupWindow

/**
 * 恢复透明度的监听器
 */
internal class PopupDismissListener(
    private val fragment: ChatEggPopFrag //彩蛋弹窗页面
) : BasePopupWindow.OnDismissListener() {
    /**
     * requireView throws if the fragment's view is already gone at dismissal.
     */
    override fun onDismiss() {
        // 弹窗消失时恢复透明度
        fragment.requireView().findViewById<ConstraintLayout>(R.id.fl_poptext).alpha = 1.0f
    }
}
