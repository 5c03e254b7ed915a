package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.UserEggDetailBean

/**
 * A voyage (type 1), or a conversation entry shown beside the voyages: a group (2, 3), a group
 * apply or the admin notices (4), an egg (5).
 */
@Keep
data class SailDetailBean(
    val id: String = "",
    var type: Int? = null,
    var name: String? = null,
    val owner: String? = null,
    val showType: Int? = null,
    val notice: String? = null,
    val groupId: String? = null,
    val icon: String? = null,
    val nickName: String? = null,
    val lastChatRecord: String? = null,
    val lastChatTime: Long? = null,
    val originEgg: UserEggDetailBean? = null,
    var status: Int? = null,
    val sailMemberList: List<SailMemberBean>? = null,
    var departSceneId: String? = null,
    var destinationSceneId: String? = null,
    val onSeaTime: Long? = null,
    val seaSceneStateId: String? = null,
    val destinationSceneStateId: String? = null,
    /** The viewer's role on this voyage, its boat's name and the boat's fame. */
    val role: Int? = null,
    val boatName: String? = null,
    val fame: Int? = null
) {
    val isGroup: Boolean
        get() = type == 2 || type == 3

    val isApply: Boolean
        get() = type == 4

    /** The member of the voyage who is not the user [uuid]. */
    fun otherUser(uuid: String): SailMemberBean? = sailMemberList?.firstOrNull { it.uuid != uuid }

    /** A voyage event of this voyage: its new status and, when it names one, the scene it heads for. */
    fun syncFromEvent(event: com.quanetia.xindao.entity.chat.IMSailEventBean) {
        event.sailingStatus?.let { status = it }
        event.sceneId?.let { destinationSceneId = it }
    }

    /** The member of the voyage who is the user [uuid]. */
    fun selfUser(uuid: String): SailMemberBean? = sailMemberList?.firstOrNull { it.uuid == uuid }
}
