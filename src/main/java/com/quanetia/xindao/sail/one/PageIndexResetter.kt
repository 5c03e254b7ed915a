package com.quanetia.xindao.sail.one

class PageIndexResetter(private val dialog: OneMemberDialog) : () -> Unit {

    override fun invoke() {
        // Looks up the view model on each call, not at construction.
        OneMemberDialog.sailOptVMOf(dialog).reset()
    }

}
