/*
 * Shows a help hotline dialog and logs an event when the text contains any help word, ignoring
 * case.
 */
package com.quanetia.xindao.feature.base.dialog

import android.app.Activity
import com.quanetia.xindao.route.util.logEvent
import java.lang.ref.WeakReference

/**
 * 内容安全提示文
 */
val HELP_WORDS = arrayOf("自杀", "zisha", "割腕", "gewan")

/**
 * 内容包含求助敏感词时弹出求助弹窗，同一页面不重复弹出
 */
fun Activity.showHelpIfSensitive(content: String) {
    HELP_WORDS.firstOrNull {
        content.contains(it, true)
    }?.takeUnless { it.isEmpty() }?.let {
        // Only the last Activity that showed the dialog is remembered, so after another Activity
        // shows it, this one shows it again.
        if (HelpHotlineDialog.contextRef?.get() != this) {
            HelpHotlineDialog(this).show()
            HelpHotlineDialog.contextRef = WeakReference(this)
            logEvent("CZ0032")
        }
    }
}

/** The editors' call form of [showHelpIfSensitive]. */
fun checkInputText(activity: Activity, content: String) = activity.showHelpIfSensitive(content)
