/*
 * Writes the banner's productSuit as JSON into whatever Bundle it is invoked with.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.market.MarketBannerMeta

/** 商品套装 bundle 数据 */
private class ProductSuitBundleInit(
    val meta: MarketBannerMeta
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = bundle.putExtras()

    /**
     * Uses the same extras_arg key as the material suit, so applying both to one bundle keeps only
     * the later value.
     */
    fun Bundle.putExtras() {
        // 商品套装数据
        putString("extras_arg", GsonHelper.toJson(meta.productSuit))
    }
}
