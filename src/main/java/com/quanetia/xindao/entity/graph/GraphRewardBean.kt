/*
 * Holds the shell and fragment counts of a reward and is kept through shrinking.
 */
package com.quanetia.xindao.entity.graph

import androidx.annotation.Keep

@Keep
data class GraphRewardBean(
    val shellCount: Int,
    val fragmentCount: Int,
)
