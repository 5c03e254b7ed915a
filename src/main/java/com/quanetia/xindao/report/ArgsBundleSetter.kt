/*
 * Copies the dialog's photoConfig and style into a passed Bundle under fixed keys.
 */
package com.quanetia.xindao.report

import android.os.Bundle

/**
 * 构建参数配置
 */
internal class ArgsBundleSetter(private val dialog: ReportMenuDialog) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with(dialog) {
        fillBundle(bundle)
    }

    fun ReportMenuDialog.fillBundle(bundle: Bundle) {
        // A null photoConfig is stored as null.
        bundle.putParcelable("extras_arg", photoConfig)
        bundle.putInt("extras_style", style)
    }
}
