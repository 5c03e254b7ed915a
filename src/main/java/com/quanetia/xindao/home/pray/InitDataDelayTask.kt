/*
 * Waits 2.8 seconds on the caller's coroutine, then switches to the main thread to dismiss the
 * weather detail dialog. Unless the fragment manager has already saved its state, it then shows an
 * EnvSceneDialog whose "extras_data" argument holds the scene as JSON.
 */
package com.quanetia.xindao.home.pray

import android.os.Bundle
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.EnvSceneBean
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class InitDataDelayTask(
    private val dialog: WeatherDetailDialog,
    private val sceneGetter: Lazy<EnvSceneBean?>
) {

    suspend fun run() {
        delay(2800L)
        withContext(Dispatchers.Main) {
            dialog.dismissDialogSafely()
            // The scene dialog can no longer be shown once the fragment state is saved
            if (dialog.parentFragmentManager.isStateSaved) return@withContext

            // This local shadows the dialog field, which is why the manager below is reached
            // through this@InitDataDelayTask.
            val dialog = EnvSceneDialog()
            val args = Bundle()
            // The Lazy is read here, after the wait and the state check.
            args.putString("extras_data", GsonHelper.toJson(sceneGetter.value))
            dialog.arguments = args
            BaseDialogFragment.showDialog(dialog, this@InitDataDelayTask.dialog.parentFragmentManager)
        }
    }
}
