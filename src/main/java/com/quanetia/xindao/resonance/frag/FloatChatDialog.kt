package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.resonance.R
import com.quanetia.xindao.route.router.base.ViewControllerProvider

/**
 * 浮窗群聊: the float chat of the resonance home (RsnFloatChatFrag's bubble opens it), the island
 * rooms the user is matched into (/im/vc_match_rooms), a tap entering one.
 */
class FloatChatDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_resonance_dialog_floatchat

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val provider = ARouter.getInstance().build("/im/vc_match_rooms").navigation() as ViewControllerProvider
        (provider.create(this) as BaseViewController).attachTo(view.findViewById<FrameLayout>(R.id.fl_match_rooms))
    }
}
