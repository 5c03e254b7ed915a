/*
 * Writes the fixed value "other" under the extras_append key of a bundle.
 */
package com.quanetia.xindao.gift

import android.os.Bundle

internal object ExtrasBundleInitializer {
    fun addExtras(bundle: Bundle) {
        // Bundle keeps one value per key, so this replaces any earlier extras_append value.
        bundle.putString("extras_append", "other")
    }
}
