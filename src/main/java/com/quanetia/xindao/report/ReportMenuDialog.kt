/*
 * Offers report, block and heat actions for the content in extras_data, and each action closes the
 * menu after it starts. Report looks up the provider behind /mdr_report/dialog and has it build
 * the reason list from this dialog's arguments through ArgsBundleSetter. Block and heat hand this
 * dialog to BlackListAction and HotAddAction.
 */
package com.quanetia.xindao.report

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.feature.base.ui.dialog.BaseBottomDialog
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.router.base.SimpleDialogFragmentProvider

/**
 * 内容菜单：举报（打开举报理由列表）、拉黑作者、加热度（仅当配置给出 hotValidType）。
 * 参数：extras_data 为 [PhotoConfig]，extras_type 为场景（即 [style]）。
 */
class ReportMenuDialog : BaseBottomDialog() {

    @Route(path = "/mdr_report/dialog_menu")
    class Provider : SimpleDialogFragmentProvider<ReportMenuDialog>(ReportMenuDialog::class.java)

    val photoConfig: PhotoConfig? by lazy { arguments?.getParcelable<PhotoConfig>("extras_data") }

    /**
     * Missing arguments and a missing extras_type both give 0.
     */
    val style: Int by lazy { arguments?.getInt("extras_type") ?: 0 }

    override val layoutId: Int
        get() = R.layout.mdr_report_dialog_menu

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_report).setOnClickListener {
            // The route is expected to yield a DialogFragmentProvider. A created fragment that is
            // not a BaseDialogFragment is not shown.
            val provider = ARouter.getInstance().build("/mdr_report/dialog").navigation() as DialogFragmentProvider
            (provider.create(rootActivity, ArgsBundleSetter(this)) as? BaseDialogFragment)?.show(rootActivity)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_black).setOnClickListener {
            BlackListAction(this).invoke()
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_hot).apply {
            // Hidden when the config or its hotValidType is null, so heat can only be tapped when
            // hotValidType is set.
            isVisible = photoConfig?.hotValidType != null
            setOnClickListener {
                HotAddAction(this@ReportMenuDialog).invoke()
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
