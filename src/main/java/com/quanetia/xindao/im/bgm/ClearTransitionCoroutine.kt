/*
 * Blanks the bgm_transition SVGA view by setting its image resource to 0, either from a suspend
 * block or through a MusicVC extension.
 */
package com.quanetia.xindao.im.bgm

import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.im.R
import kotlinx.coroutines.CoroutineScope

// 清除过渡svga
internal class ClearTransitionCoroutine(private val musicVC: MusicVC) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; the view is found through requireView() rather than rootView.
        musicVC.requireView().findViewById<AssetsSVGAImageView>(R.id.bgm_transition).setImageResource(0)
    }
}

internal fun MusicVC.clearTransitionImage() {
    rootView.findViewById<AssetsSVGAImageView>(R.id.bgm_transition).setImageResource(0)
}
