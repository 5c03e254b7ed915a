/*
 * Receives share results as (done, suc, total) and flags the daily mark dialog as shared.
 */
package com.quanetia.xindao.dailychallenge.mark

/** Marks dialog as shared when daily-mark share succeeds. */
internal class ShareResultHandler(
    private val dialog: DailyMarkDialog,
) : (Boolean, Int, Int) -> Unit {
    override fun invoke(done: Boolean, suc: Int, total: Int) =
        onShareFinished(done, suc, total)

    private fun onShareFinished(done: Boolean, suc: Int, total: Int) {
        // Requires exactly one success, and total is ignored.
        if (done && suc == 1) {
            dialog.markShared(true)
        }
    }
}
