/*
 * Activity opened through the "/teenager/mode" route that inflates the layout named by layoutId;
 * in initView, after the base setup, it switches to a light status bar and passes itself and its
 * TeenagerVM to bindDialog.
 */
package com.quanetia.xindao.teenager

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.statusbar.StatusBarUtil
import com.quanetia.loading.bindDialog
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.teenager.R

@Route(path = "/teenager/mode")
class TeenagerModeAct : BaseActivity() {

    /**
     * Resolved on first access, which is the bindDialog call in initView.
     */
    private val viewModel by lazy {
        getViewModel(TeenagerVM::class.java)
    }

    override fun initView() {
        super.initView()

        StatusBarUtil.setLightStatusBar(window, true)
        bindDialog(this, viewModel)
    }

    override val layoutId: Int
        get() = R.layout.mdr_teenager_act_mode

}
