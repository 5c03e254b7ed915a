/*
 * Acts as a callable object that writes the current user's island name into a Bundle under the
 * "extras_arg" key.
 */
package com.quanetia.xindao.treasure

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

object IslandExtrasBuilder : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = bundle.putIslandName()

    private fun Bundle.putIslandName() {
        // The !! throws NullPointerException when getUserInfo returns null.
        val bean = getUserInfo()!!
        putString("extras_arg", bean.islandName)
    }

}
