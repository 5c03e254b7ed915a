/*
 * Ends the halo by detaching its view, dropping the reference and resetting both played flags.
 */
package com.quanetia.xindao.resonance

import com.quanetia.cookielib.detach
import timber.log.Timber

/**
 * 光环结束
 */
private fun HomeRsnFrag.haloEnd() {
    Timber.d("halo--end")
    haloViewPag?.detach()
    haloViewPag = null
    haloState.haloPlayed().set(false)
    haloPlayEd.set(false)
}
