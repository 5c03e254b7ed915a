package com.quanetia.xindao.entity

import androidx.annotation.Keep

/**
 * A sensitive-word check: the text sent (with the name it is sent to, for a letter), the scene
 * (type); the answer gives back the word found and its type.
 */
@Keep
data class CheckWordBean(
    val word: String? = null,
    val name: String? = null,
    val type: Int? = null,
)
