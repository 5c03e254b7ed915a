package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * One letter: its id and type, its text, sender and receiver, when it is (or was) delivered (ms),
 * whether the user wrote it, and whether it is a worries letter or a matched worries letter.
 */
@Keep
data class LetterDetail(
    val id: String? = null,
    val type: Int? = null,
    val content: String? = null,
    val senderUuid: String? = null,
    val senderName: String? = null,
    val senderHeadImg: String? = null,
    val receiverUuid: String? = null,
    val deliveryTime: Long? = null,
    val isWriter: Boolean = false,
    val isWorries: Boolean = false,
    val isMatchWorries: Boolean = false,
)
