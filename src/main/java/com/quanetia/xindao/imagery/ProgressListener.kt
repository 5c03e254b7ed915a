/*
 * Passes each image-load progress report's done flag on to the callback, logging every report and
 * showing a failure toast when stat is -1.
 */
package com.quanetia.xindao.imagery

import com.quanetia.util.ToastUtils
import timber.log.Timber

class ProgressListener(
    private val callback: (Boolean) -> Unit
) : (Boolean, Int, Int) -> Unit {

    override fun invoke(isDone: Boolean, stat: Int, progress: Int) {
        Timber.d("DcrImageryView:loadImagery-progress:: $isDone $stat $progress")

        if (stat == -1) {
            ToastUtils.showToast("素材加载失败")
        }
        callback.invoke(isDone)

    }
}
