package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/** The user's letter switches (1 on, 0 off): letters from fans, from alias users, relieve letters. */
@Keep
data class LetterSettingEntity(
    var receiveFansLetter: Int = 0,
    var receiveAliasLetter: Int = 0,
    var receiveRelieveLetter: Int = 0,
)
