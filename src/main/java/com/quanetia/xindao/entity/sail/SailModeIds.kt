/*
 * Wraps a set of string ids; duplicate ids collapse into one.
 */
package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import java.util.HashSet

@Keep
data class SailModeIds(
    val list: HashSet<String>
)
