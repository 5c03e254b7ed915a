/*
 * Runs after a successful share. It reports the share task only when the dialog has a weekly
 * report, and always shows a toast.
 */
package com.quanetia.xindao.letter.setting

import com.quanetia.util.ToastUtils

internal class ShareSuccessCallback(private val dialog: AnonymityShareDialog) : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (dialog.lastWeekReport != null) {
            // 有报告才发送任务
            dialog.viewModel.reportShare()
        }
        ToastUtils.showText("分享成功")
    }
}
