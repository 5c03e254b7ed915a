/*
 * Refreshes the dialog with whatever sail value its SailOptVM currently holds, possibly null.
 */
package com.quanetia.xindao.sail.one

fun startChangeStepCoroutine(dialog: OneMemberDialog) {
    OneMemberDialog.refreshSail(dialog, OneMemberDialog.sailOptVMOf(dialog).sail.value)
}
