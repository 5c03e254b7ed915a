package com.quanetia.xindao.dailychallenge.mark

import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus

/** Hands the captured image bytes to the dialog and hides the loading state. */
internal class SaveShareImageTask(
    private val dialog: CompletionMarkDialog,
    private val bytes: ByteArray,
) {

    suspend fun run() {
        dialog.saveShareImage(bytes)
        // Loading is hidden only after saveShareImage returns; if that call throws, loading stays
        // shown.
        dialog.challengeViewModelOf().loading.value = LoadingState(LoadingStatus.HIDE)
    }
}
