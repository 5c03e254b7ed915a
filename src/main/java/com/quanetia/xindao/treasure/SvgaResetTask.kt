/*
 * Acts as a callable that clears an SVGA view's image with resource id 0, then calls detach on
 * that view.
 */
package com.quanetia.xindao.treasure

import com.quanetia.cookielib.detach
import com.quanetia.widgets.svga.AssetsSVGAImageView

private class SvgaResetTask(private val view: AssetsSVGAImageView) : () -> Unit {

    override fun invoke() = resetSvga()

    private fun resetSvga() = view.run {
        setImageResource(0)
        detach()
    }
}
