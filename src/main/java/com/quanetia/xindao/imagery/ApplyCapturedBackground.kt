/*
 * Puts the captured image behind two layers, then stores the refreshed mask result in the shared
 * ref and applies the same mask flag to the first layer.
 */
package com.quanetia.xindao.imagery

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout

import kotlin.jvm.internal.Ref

// The captured bitmap becomes the background of the second and third layers.
private suspend fun applyCapturedBackground(
    bitmap: Bitmap?,
    targetImageRes: Ref.ObjectRef<Any?>,
    vc: ImageryContainerVC,
    currentMask: Boolean,
    firstBackground: FrameLayout,
    secondBackground: FrameLayout,
    thirdBackground: FrameLayout,
) {
    // A null bitmap leaves both backgrounds as they were, but the mask steps below still run.
    bitmap?.let {
        // Both layers get one shared drawable instance.
        BitmapDrawable(vc.requireContext().resources, bitmap).run {
            secondBackground.background = this
            thirdBackground.background = this
        }
    }
    targetImageRes.element = vc.dcrVC.refreshMask(currentMask)
    vc.applyMaskToView(firstBackground, currentMask)
}
