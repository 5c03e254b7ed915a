/*
 * Adapts a held PostcardMainAct into a no-argument function that passes that activity to
 * showShareDialogOf.
 */
package com.quanetia.xindao.postcard

class ActivityRefreshAction(
    private val activity: PostcardMainAct
) : () -> Unit {
    override fun invoke() {
        refresh()
    }

    private fun refresh() {
        PostcardMainAct.showShareDialogOf(activity)
    }
}
