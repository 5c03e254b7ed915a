package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.user.ImLinkInfo

/**
 * The user's link to the group chat handed out with the login: the group and scene the user is
 * in, the group itself and the link type. Logging out clears them.
 */
@Keep
data class UserAccessBean(
    override var groupId: String? = null,
    var sceneId: String? = null,
    var group: GroupInfoBean? = null,
    var type: Int? = null,
    /** the IM signature the user signs in to the group chat with */
    override var token: String? = null,
    /** the chat whose scene music the user left on or off: (chat id, playing) */
    var openMusic: Pair<String, Boolean>? = null,
) : ImLinkInfo
