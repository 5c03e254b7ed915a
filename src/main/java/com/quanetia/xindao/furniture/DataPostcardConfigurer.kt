/*
 * Serializes the FurnitureBean with GsonHelper and attaches the JSON string to an ARouter Postcard
 * under "extras_data" when invoked.
 */
package com.quanetia.xindao.furniture

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.furniture.FurnitureBean

private class DataPostcardConfigurer(private val bean: FurnitureBean) : (Postcard) -> Unit {

    override fun invoke(postcard: Postcard) {
        postcard.withString("extras_data", GsonHelper.toJson(bean))
    }
}
