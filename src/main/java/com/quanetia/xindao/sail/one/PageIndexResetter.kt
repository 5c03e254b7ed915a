/*
 * Callback that resets the SailOptVM found on the dialog's host activity each time it runs.
 */
package com.quanetia.xindao.sail.one

import com.quanetia.cookielib.findActVM

class PageIndexResetter(private val dialog: OneMemberDialog) : () -> Unit {

    override fun invoke() {
        dialog.hostActivity.findActVM(SailOptVM::class.java).reset()
    }

}
