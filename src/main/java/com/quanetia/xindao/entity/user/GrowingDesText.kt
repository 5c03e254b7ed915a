/*
 * Groups optional GrowingText entries with an integer type; both default to null.
 */
package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

@Keep
data class GrowingDesText(
        val textList: List<GrowingText>? = null,
        val type: Int? = null)
