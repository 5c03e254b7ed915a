package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/**
 * One letter: its id and type, its title, text and picture, sender and receiver, when it was sent
 * and when it is (or was) delivered (ms), its status (4 in delivery, 6 delivered), its like and
 * reply counts, whether the user wrote it or liked it, whether it is a worries letter or a matched
 * worries letter, and where it was opened from (source).
 */
@Keep
data class LetterDetail(
    val id: String? = null,
    val type: Int? = null,
    val title: String? = null,
    val content: String? = null,
    val picture: PictureEntity? = null,
    val senderUuid: String? = null,
    val senderName: String? = null,
    val senderHeadImg: String? = null,
    val receiverUuid: String? = null,
    val receiverName: String? = null,
    val receiverHeadImg: String? = null,
    val sendTime: Long? = null,
    val deliveryTime: Long? = null,
    val status: Int? = null,
    var likeCounter: Int = 0,
    var replyCounter: Int = 0,
    val isWriter: Boolean = false,
    var isLike: Boolean = false,
    /** Set when the like was toggled here, so the stamp animates once. */
    var likeChange: Boolean = false,
    val isWorries: Boolean = false,
    val isMatchWorries: Boolean = false,
    val source: Int? = null,
)
