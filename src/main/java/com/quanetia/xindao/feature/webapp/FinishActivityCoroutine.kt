/*
 * Finishes the dialog's host activity and does nothing if no activity is attached.
 */
package com.quanetia.xindao.feature.webapp

fun MdrWebViewDialog.finishActivityCoroutine() {
    activity?.finish()
}
