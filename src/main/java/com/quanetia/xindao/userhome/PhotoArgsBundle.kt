/*
 * Fills the given Bundle with the photo config under "extras_arg" and the fixed style value 11
 * under "extras_style".
 */
package com.quanetia.xindao.userhome

import android.os.Bundle
import com.quanetia.xindao.entity.PhotoConfig

private class PhotoArgsBundle(
    private val config: PhotoConfig,
) : Function1<Bundle, Unit> {

    override fun invoke(p1: Bundle) {
        fillBundle(p1)
    }

    fun fillBundle(bundle: Bundle) {
        bundle.putParcelable("extras_arg", config)
        bundle.putInt("extras_style", 11)
    }
}
