/*
 * Shows the recharge menu and routes its two taps: one opens the VIP record screen by route path,
 * and the other opens feedback with the current user's nickname and mobile.
 */
package com.quanetia.xindao.vip.recharge

import android.os.Bundle
import android.view.View
import com.quanetia.widgets.text.ThinBoldTextView
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.path.RoutePaths
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.vip.R

class VipMenuFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.mdr_vip_frag_recharge_menu

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)

        // These listeners attach in onViewCreatedHook, once the layout's views exist, and a
        // missing id in the layout would throw here when setOnClickListener is called on null.
        view.findViewById<ThinBoldTextView>(R.id.tv_menu_record).setOnClickListener(::onRecordClick)
        view.findViewById<ThinBoldTextView>(R.id.tv_menu_feedback).setOnClickListener(::onFeedbackClick)
    }

    private fun onRecordClick(view: View) {
        navigate("/vip/record")
    }

    private fun onFeedbackClick(view: View) {
        // With no user info, both values are null and are passed on as null.
        val nickName = getUserInfo()?.nickName
        val mobile = getUserInfo()?.mobile
        RoutePaths.feedback.navigateToFeedback(requireActivity(), nickName, mobile)
    }
}
