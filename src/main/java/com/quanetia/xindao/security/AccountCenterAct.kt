/*
 * Shows the account page with the installed app's version name. Its buttons open the
 * collection-list time dialog, the /security/refer route and the logoff confirmation. initData
 * asks VersionVM for the latest app info.
 */
package com.quanetia.xindao.security

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.security.fragment.LogoffConfirmDialog
import com.quanetia.xindao.security.fragment.ReportTypeDialog
import com.quanetia.xindao.security.fragment.VersionVM

/**
 * 账号与安全：版本、个人信息收集清单（时间范围）、备案号、注销账号。
 */
@Route(path = "/security/account")
class AccountCenterAct : BaseActivity() {

    private val versionVM by lazy { getViewModel(VersionVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_security_act_account

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.mdr_security_version, packageManager.getPackageInfo(packageName, 0).versionName)
        findViewById<View>(R.id.tv_collect).setOnClickListener { ReportTypeDialog().show(this) }
        findViewById<View>(R.id.tv_refer).setOnClickListener {
            ARouter.getInstance().build("/security/refer").navigation(this)
        }
        findViewById<View>(R.id.tv_logoff).setOnClickListener { LogoffConfirmDialog().show(this) }
    }

    override fun initData() {
        super.initData()
        versionVM.getLatestAppInfo()
    }
}
