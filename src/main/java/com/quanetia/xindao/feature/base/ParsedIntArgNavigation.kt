/*
 * Stores an int derived from the constructor's string under extras_arg on a Postcard.
 */
package com.quanetia.xindao.feature.base

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.cookielib.parseIntOrDefault

class ParsedIntArgNavigation(
    private val value: String
) : (Postcard) -> Unit {
    override fun invoke(postcard: Postcard) {
        // parseIntOrDefault receives 0 as its default value.
        postcard.withInt("extras_arg", value.parseIntOrDefault(0))
    }
}
