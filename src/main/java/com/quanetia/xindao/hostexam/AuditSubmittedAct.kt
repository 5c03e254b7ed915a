/*
 * Screen shown after a host exam audit is submitted: the OK button leaves it the way a back press
 * would, and the view model loads its data once the views are set up.
 */
package com.quanetia.xindao.hostexam

import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.applyStatusBar
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

@Route(path = "/hostExam/audit/submitted")
class AuditSubmittedAct : BaseActivity() {

    /**
     * Created on first access, which happens in initView.
     */
    private val viewModel by lazy { getViewModel(HostExamVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_hostexam_act_audit_submitted


    override fun initView() {
        super.initView()
        applyStatusBar()
        findViewById<Button>(R.id.btn_ok).onClick {
            onBackPressedSafely()
        }
        viewModel.initData()
    }

}
