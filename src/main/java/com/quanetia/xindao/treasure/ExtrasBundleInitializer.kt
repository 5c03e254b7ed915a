/*
 * Writes the island id from the given IslandVisitCoverVC into a Bundle under "extras_arg" when
 * invoked.
 */
package com.quanetia.xindao.treasure

import android.os.Bundle

class ExtrasBundleInitializer(private val vc: IslandVisitCoverVC) : (Bundle) -> Unit {

    override fun invoke(p1: Bundle) {
        fillExtrasArgument(p1)
    }

    private fun fillExtrasArgument(bundle: Bundle) {
        bundle.putString("extras_arg", vc.IslandId)
    }
}
