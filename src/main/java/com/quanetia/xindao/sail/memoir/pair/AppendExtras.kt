/*
 * Bundle callback that stores the held activity's extrasAppend string under the "extras_append"
 * key.
 */
package com.quanetia.xindao.sail.memoir.pair

import android.os.Bundle

class AppendExtras(
    private val act: PairMemoirAct
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_append", act.extrasAppend)
    }
}
