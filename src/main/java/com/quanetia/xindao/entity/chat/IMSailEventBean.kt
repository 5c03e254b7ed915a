package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep
import com.quanetia.xindao.entity.sail.SailMemberBean
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A sail event: the sail (id, status), what happened (type, action), who did it (opUser, sent by
 * sendUser), the scene, the medal shown and whether its snapshot was opened (snapStat 1).
 */
@Keep
data class IMSailEventBean(
    val id: String? = null,
    val type: Int? = null,
    val action: Int? = null,
    val sailingId: String? = null,
    val sailingStatus: Int? = null,
    val sender: SailMemberBean? = null,
    val receiverId: String? = null,
    val opUser: UserInfoBean? = null,
    val sendUser: String? = null,
    val sceneId: String? = null,
    val medalIcon: String? = null,
    var snapStat: Int? = null,
)
