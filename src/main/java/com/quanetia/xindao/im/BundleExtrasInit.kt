/*
 * Writes the constructor's arg into a Bundle under "extras_arg"; invoking it delegates to
 * applyExtras.
 */
package com.quanetia.xindao.im

import android.os.Bundle

internal class BundleExtrasInit(private val arg: Int) : (Bundle) -> Unit {

    fun applyExtras(bundle: Bundle) {
        bundle.putInt("extras_arg", arg)
    }

    override operator fun invoke(bundle: Bundle) {
        applyExtras(bundle)
    }
}
