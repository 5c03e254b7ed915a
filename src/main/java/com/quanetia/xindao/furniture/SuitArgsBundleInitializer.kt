/*
 * Fills a Bundle with the ProdSuitBean serialized to JSON under "extras_arg" and a fixed value of
 * 1 under "extras_style".
 */
package com.quanetia.xindao.furniture

import android.os.Bundle
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.market.ProdSuitBean

private class SuitArgsBundleInitializer(private val bean: ProdSuitBean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", GsonHelper.toJson(bean))
        bundle.putInt("extras_style", 1)
    }
}
