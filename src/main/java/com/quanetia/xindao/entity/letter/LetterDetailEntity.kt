package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * A letter as the reader loads it.
 */
@Keep
data class LetterDetailEntity(
    val detail: LetterDetail? = null,
)
