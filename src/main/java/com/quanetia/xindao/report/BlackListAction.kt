/*
 * Blacklists the dialog's user through requestApi with a toast callback, and logs an event only
 * when the dialog style is 2.
 */
package com.quanetia.xindao.report

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.xindao.route.util.logEvent
import com.quanetia.xindao.route.util.requestApi

internal class BlackListAction(
    private val dialog: ReportMenuDialog
) : () -> Unit {

    override fun invoke() = with(dialog) {
        onBlackListClick()
    }

    fun ReportMenuDialog.onBlackListClick() {
        // A missing config or user sends an empty user string.
        requestApi(api = {
            letterServiceView.blackList(1, photoConfig?.user.orEmpty())
        }, callback = BlackListToastCallback)

        // 拉黑事件
        if (style == 2) {
            logEvent("XQXQ0020")
        }
    }
}
