package com.quanetia.xindao.imagery

/**
 * Calls stopAnimation on the svgaView held by the controller's dcrVC.
 */
private suspend fun stopSvgaAfterCapture(vc: ImageryContainerVC) {
    vc.dcrVC.svgaView.stopAnimation()
}
