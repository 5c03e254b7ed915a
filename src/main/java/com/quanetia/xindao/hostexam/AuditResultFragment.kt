/*
 * A result dialog whose text is a string resource fixed by each subclass; pass and reject differ
 * only in that id, and OK dismisses it.
 */
package com.quanetia.xindao.hostexam

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/**
 * 唤鲸者演练结果弹窗：通过 / 未通过
 */
abstract class AuditResultFragment(private val resultText: Int) : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_hostexam_dialog_audit_result

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // setText with an Int looks up a string resource, so resultText must be an R.string id.
        view.findViewById<TextView>(R.id.tv_audit_result).setText(resultText)
        view.findViewById<Button>(R.id.btn_audit_ok).setOnClickListener { dismissDialog() }
    }
}

class AuditPassFragment : AuditResultFragment(R.string.mdr_hostexam_audit_pass)

class AuditRejectFragment : AuditResultFragment(R.string.mdr_hostexam_audit_reject)
