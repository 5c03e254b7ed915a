/*
 * Pauses 240 milliseconds within a coroutine, then triggers a sync on the FloatWorldVC's view
 * model.
 */
package com.quanetia.xindao.im

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedSyncAction(private val vc: FloatWorldVC) {

    suspend fun CoroutineScope.invoke() {
        delay(240)
        vc.viewModel.sync()
    }
}
