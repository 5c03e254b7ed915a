/*
 * Forwards the given media list to the fragment's view model through setPhotoList.
 */
package com.quanetia.xindao.post.editor

import com.luck.picture.lib.entity.LocalMedia

internal class SetPhotoListCoroutine(
    private val frag: PicPreviewFrag,
    private val list: List<LocalMedia>,
) {

    suspend operator fun invoke() {
        frag.viewModel.setPhotoList(list)
    }
}
