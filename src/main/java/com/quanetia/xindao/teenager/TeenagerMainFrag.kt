/*
 * Fragment that shows whether teenager mode is on and offers a button to switch it. initRootView
 * observes userInfoLive and restyles the status text, icon and button for the current state. The
 * button passes that state to the password screen as "mode_close". A null user or any
 * teenagerStatus other than 1 counts as off.
 */
package com.quanetia.xindao.teenager

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.quanetia.ui.setClickListener
import com.quanetia.xindao.feature.base.ui.frag.ObservableFrag
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.navigator.navigate
import com.quanetia.xindao.route.util.userInfo
import com.quanetia.xindao.route.util.userInfoLive
import com.quanetia.xindao.route.util.trackEvent
import kotlinx.android.synthetic.main.mdr_teenager_frag_main.*

class TeenagerMainFrag : ObservableFrag() {
    override val layoutId: Int
        get() = R.layout.mdr_teenager_frag_main

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        iv_back.setClickListener {
            activity?.onBackPressedSafely()
        }

        btn_toggle.setClickListener {
            val args = Bundle()
            // Reads userInfo at click time rather than the observed value. True means the password
            // screen is opened to turn the mode off.
            val isEnabled = userInfo?.teenagerStatus == 1
            args.putBoolean("mode_close", isEnabled)
            navigate(R.id.teenagerMainFrag, R.id.action_main_to_password, args)
            // The event is tracked only when turning the mode on, that is for a null user or a
            // status other than 1, and only after navigation was requested.
            if (userInfo?.teenagerStatus != 1) {
                trackEvent("ZHAQ0007")
            }
        }
    }

    override fun initRootView(rootView: View, savedInstanceState: Bundle?) {
        observeSync(userInfoLive) { user ->
            val isEnabled = user?.teenagerStatus == 1
            tv_status.text =
                if (isEnabled) "心岛日记青少年模式已开启" else "心岛日记青少年模式未开启"

            btn_toggle.text =
                if (isEnabled) "关闭青少年模式" else "开启青少年模式"

            iv_icon.setImageResource(
                if (isEnabled) R.drawable.ic_teenager_mode_opened else R.drawable.ic_teenager_mode
            )

            btn_toggle.setBackgroundResource(
                if (isEnabled) R.drawable.base_bg_positive_btn else R.drawable.base_bg_stroke_btn
            )
            btn_toggle.setTextColor(
                if (isEnabled) Color.WHITE else Color.parseColor("#7EACFF")
            )
        }
    }
}
