/*
 * Handles a successful share, ignoring its argument: it calls the share helper's finish() only
 * while the dialog is added and has a pending share, then shows a toast and logs an event for
 * type-1 web info.
 */
package com.quanetia.xindao.article.share

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.route.util.logEvent

internal class ShareSuccessHandler(private val dialog: ShareDialog) : (Any) -> Unit {

    override fun invoke(it: Any) {
        if (dialog.isAdded && dialog.pendingShare != null) {
            dialog.shareHelper.finish()
        }
        ToastUtils.show("分享成功")
        val info = dialog.shareWebInfo ?: return
        if (info.type == 1) {
            logEvent("SPXQ0005")
        }
    }
}
