/*
 * Holds the user's shell count as one integer.
 */
package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ShellAmount(
    val amount: Int,// 用户贝壳数量	int
)
