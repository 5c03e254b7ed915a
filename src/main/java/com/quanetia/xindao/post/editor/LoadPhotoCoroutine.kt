/*
 * After a 300 ms delay, passes up to the first eight photos of the folder to SetPhotoListCoroutine
 * on the main dispatcher.
 */
package com.quanetia.xindao.post.editor

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class LoadPhotoCoroutine(
    private val folder: LocalMediaFolder,
    private val frag: PicPreviewFrag,
) {

    suspend operator fun invoke() {
        // Wait briefly before taking the first folder's photos
        delay(300)
        var list: List<LocalMedia> = folder.data
        // For example, 20 photos become indices 0 to 7, and eight or fewer pass through unchanged.
        if (list.size > 8) {
            list = list.subList(0, 8)
        }
        withContext(Dispatchers.Main) {
            SetPhotoListCoroutine(frag, list).invoke()
        }
    }
}
