/*
 * Marks a Bundle with the fixed value "other" under the extras_append key.
 */
package com.quanetia.xindao.sail.one

import android.os.Bundle

object OtherAppendFiller : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_append", "other")
    }

}
