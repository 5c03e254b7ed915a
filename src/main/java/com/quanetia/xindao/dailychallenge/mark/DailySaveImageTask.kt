package com.quanetia.xindao.dailychallenge.mark

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus

/** Hands the daily mark image bytes to the dialog and hides the loading state. */
internal class DailySaveImageTask(
    private val dialog: DailyMarkDialog,
    private val bytes: ByteArray,
) {
    suspend fun run() {
        dialog.saveDailyImage(bytes)
        // Uses resultViewModelOf, not challengeViewModelOf; loading hides only after
        // saveDailyImage returns without throwing.
        dialog.resultViewModelOf().loading.value = LoadingState(LoadingStatus.HIDE)
    }
}
