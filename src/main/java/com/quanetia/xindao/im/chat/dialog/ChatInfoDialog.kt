package com.quanetia.xindao.im.chat.dialog

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.route.util.userInfo

/** A message sender's card in the island chat: an admin may mute or put them out, others report. */
class ChatInfoDialog : MemberActionDialog() {
    override val actions: List<Pair<String, suspend HttpServiceManager.(String, String) -> ResponseEntity<Any>?>> =
        if (userInfo?.groupAdminRole == 1) listOf(
            "禁言" to { group, user -> groupService.adminOpUser(1, group, user) },
            "请出浮岛" to { group, user -> groupService.adminOpUser(3, group, user) }
        ) else listOf(
            "举报" to { _, user -> commonService.reportIllegal(user, 1, 1) }
        )
}
