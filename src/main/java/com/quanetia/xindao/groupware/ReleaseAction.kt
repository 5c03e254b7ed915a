/*
 * Function object that, when invoked, calls release() on the dialog's view model.
 */
package com.quanetia.xindao.groupware

internal class ReleaseAction(private val dialog: BlackboardEditDialog) : () -> Unit {
    override fun invoke() = releaseViewModel()

    private fun releaseViewModel() {
        dialog.getViewModel().release()
    }
}
