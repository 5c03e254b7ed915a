package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/**
 * A letter draft kept while the user writes (and the body that sends it): to whom (uuid, nickname,
 * avatar), its text, worries tags and picture, the stamp and its delivery hours, and whether it can
 * no longer be continued.
 */
@Keep
data class LetterCacheBody(
    var userNickname: String? = null,
    var userAvatar: String? = null,
    val isInvalid: Boolean = false,
    var receiverUuid: String? = null,
    var content: String? = null,
    var contentTagIds: List<String>? = null,
    var picture: PictureEntity? = null,
    var stampId: String? = null,
    var deliveryHours: Int = 0,
)
