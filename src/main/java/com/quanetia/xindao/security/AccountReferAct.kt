/*
 * Screen reached at /security/refer that shows the filing number, with a back button and a text
 * link that opens the government filing site through WebRouter. Both click handlers are wired once
 * in initView.
 */
package com.quanetia.xindao.security

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.immersion
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely
import com.quanetia.xindao.route.path.WebRouter
import com.quanetia.xindao.security.R
import kotlinx.android.synthetic.main.mdr_security_act_refer.*

/**
 * @Desc 备案号
 */
@Route(path = "/security/refer")
class AccountReferAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_security_act_refer

    override fun initView() {
        super.initView()

        // Applies the black-themed immersive styling after the base view setup has run.
        immersion(isBlackTheme = true)

        iv_back.setOnClickListener {
            onBackClicked(it)
        }

        tv_net.setOnClickListener {
            onNetClicked(it)
        }
    }

    private fun onBackClicked(view: View) {
        // Goes back through onBackPressedSafely instead of finishing the activity directly.
        onBackPressedSafely()
    }

    private fun onNetClicked(view: View) {
        WebRouter.openUrl(this, "https://beian.miit.gov.cn")
    }
}
