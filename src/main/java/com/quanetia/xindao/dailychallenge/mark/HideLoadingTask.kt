package com.quanetia.xindao.dailychallenge.mark

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus

/** Hides the loading state of the completion mark dialog. */
internal class HideLoadingTask(
    private val dialog: CompletionMarkDialog,
) {
    suspend fun run() {
        // Same final step as SaveShareImageTask, but nothing is saved; uses the challenge view
        // model.
        dialog.challengeViewModelOf().loading.value = LoadingState(LoadingStatus.HIDE)
    }
}
