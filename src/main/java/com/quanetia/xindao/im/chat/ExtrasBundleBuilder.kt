/*
 * Serializes the extras set to JSON and stores it in a supplied Bundle under "extras_data".
 */
package com.quanetia.xindao.im.chat

import android.os.Bundle
import com.quanetia.util.json.GsonHelper

internal class ExtrasBundleBuilder(private val extras: Set<String>) {
    fun applyExtras(bundle: Bundle) {
        bundle.putString("extras_data", GsonHelper.toJson(extras))
    }
}
