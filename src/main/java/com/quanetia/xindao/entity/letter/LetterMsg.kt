package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/** The letter a push announces; type -3 stands for a received gift with no letter carried. */
@Keep
data class LetterMsg(
    val type: Int = 0,
)
