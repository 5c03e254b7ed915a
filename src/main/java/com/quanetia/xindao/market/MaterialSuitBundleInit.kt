/*
 * Writes the banner's materialSuit as JSON into whatever Bundle it is invoked with.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.market.MarketBannerMeta

/** 素材包 bundle 数据 */
private class MaterialSuitBundleInit(
    val meta: MarketBannerMeta
) : (Bundle) -> Unit {

    /**
     * Invoking it delegates to putExtras with the bundle as receiver.
     */
    override fun invoke(bundle: Bundle) = bundle.putExtras()

    fun Bundle.putExtras() {
        // 素材包数据
        putString("extras_arg", GsonHelper.toJson(meta.materialSuit))
    }
}
