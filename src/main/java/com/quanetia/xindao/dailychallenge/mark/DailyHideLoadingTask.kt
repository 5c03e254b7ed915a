package com.quanetia.xindao.dailychallenge.mark

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus

/** Hides the loading state of the daily mark dialog. */
internal class DailyHideLoadingTask(
    private val dialog: DailyMarkDialog,
) {
    suspend fun run() {
        // Same as DailySaveImageTask's last step, without saving any bytes.
        dialog.resultViewModelOf().loading.value = LoadingState(LoadingStatus.HIDE)
    }
}
