/*
 * Clears the dialog's job, then closes it with back navigation in activity mode or a plain dismiss
 * otherwise.
 */
package com.quanetia.xindao.feature.webapp

import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

fun MdrWebViewDialog.dismissDialogCoroutine() {
    job = null
    if (config?.useActivity == true) { // 走 Activity 的方式
        activity?.onBackPressedSafely()
    } else {
        dismiss()
    }
}
