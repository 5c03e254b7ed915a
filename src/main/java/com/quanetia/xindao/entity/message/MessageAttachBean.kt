package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/**
 * What a message points at: its id (and the id of the content it belongs to, relatedId), the
 * message type it came with (48 a post comment, 61/63 a travel comment or reply), the comment it
 * names, and the bless tool it carries. A mood attachment adds its container picture, mood icon,
 * text and the id of its detail (extraId); a comment attachment its type (1 on a mood), mood and
 * comment texts; another content its icons, title, text, link and business type.
 */
@Keep
data class MessageAttachBean(
    val blessTool: String? = null,
    val id: String? = null,
    var msgType: Int? = null,
    val commentId: String? = null,
    val relatedId: String? = null,
    val extraId: String? = null,
    val type: Int? = null,
    val bizType: Int? = null,
    val containerImg: String? = null,
    val icon: String? = null,
    val content: String? = null,
    val extraContent: String? = null,
    val msgId: String? = null,
    val containerIcon: String? = null,
    val moodTagIcon: String? = null,
    val msgContent: String? = null,
    val commentContent: String? = null,
    val attachIcon: String? = null,
    val extIcon: String? = null,
    val mainText: String? = null,
    val mainContent: String? = null,
    val link: String? = null,
)
