/*
 * Writes a fixed prompt text into a Bundle under the key extras_arg.
 */
package com.quanetia.xindao.resonance

import android.os.Bundle

private object ExtrasArgBundle : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", "记录下此刻心情，可以遇见感同身受的心岛居民们")
    }
}
