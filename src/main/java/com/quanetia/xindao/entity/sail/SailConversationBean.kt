package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the voyage conversation list: the server's voyage, the local cache and the IM
 * conversation in one form. id is the other user's uuid (C2C) or the group id.
 */
@Keep
data class SailConversationBean(
    var conversationId: String? = null,
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var type: Int? = null,
    var groupType: String? = null,
    var sailInfo: SailDetailBean? = null,
    var lastMessage: String? = null,
    var lastMessageTime: Long? = null,
    var nickname: String? = null,
    var unRead: Int? = null,
    var silentMsg: Boolean = false,
    var btnStatus: Int? = null
) : MultiItemEntity {
    /** The IM conversation type (C2C or group) picks the row's layout. */
    override val itemType: Int
        get() = type ?: 0
}
