/*
 * Refreshes the mask with the negated flag, keeps the result in the ref, and applies that inverted
 * mask to the second layer.
 */
package com.quanetia.xindao.imagery

import android.widget.FrameLayout

import kotlin.jvm.internal.Ref

private suspend fun applyInvertedMaskSecondView(
    secondImageRes: Ref.ObjectRef<Any?>,
    vc: ImageryContainerVC,
    currentMask: Boolean,
    secondBackground: FrameLayout,
) {
    secondImageRes.element = vc.dcrVC.refreshMask(!currentMask)
    vc.applyMaskToView(secondBackground, !currentMask)
}
