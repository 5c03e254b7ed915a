/*
 * Packages the group-detail request as a suspend function with an HttpServiceManager receiver; it
 * holds the group id until a caller runs it against a manager.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.IslandChatGroupBean

internal class GroupInfoLoader(private val groupId: String) :
    suspend HttpServiceManager.() -> ResponseEntity<IslandChatGroupBean> {

    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<IslandChatGroupBean> =
        manager.tpIslandServiceView.getGroupDetail(groupId)

}
