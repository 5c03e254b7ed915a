package com.quanetia.xindao.im.chat.egg

import android.os.Bundle
import com.quanetia.util.json.toJson

/**
 * Extras 数据写入工具
 */
internal class ExtrasBundleWriter(
    private val extras: Set<String> // 要写入的数据
) {

    /**
     * 写入 extras 数据到 Bundle
     */
    fun writeExtras(bundle: Bundle) {
        // The whole set is stored as one JSON string under extras_data.
        bundle.putString("extras_data", extras.toJson())
    }
}
