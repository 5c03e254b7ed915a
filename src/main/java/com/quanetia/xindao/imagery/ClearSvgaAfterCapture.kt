package com.quanetia.xindao.imagery

/**
 * Calls clearAnimation on the svgaView held by the controller's dcrVC.
 */
private suspend fun clearSvgaAfterCapture(vc: ImageryContainerVC) {
    vc.dcrVC.svgaView.clearAnimation()
}
