/*
 * Packages the welcome-history request for one group as a suspend function with an
 * HttpServiceManager receiver.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.island.UserWelcomeHistoryMeta

internal class WelcomeTextLoader(private val groupId: String, private val lastId: Long?) :
    suspend HttpServiceManager.() -> ResponseEntity<UserWelcomeHistoryMeta> {

    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<UserWelcomeHistoryMeta> {
        // lastId is forwarded as given, including null; what null selects is up to
        // getWelcomeHistory.
        return manager.tpIslandServiceView.getWelcomeHistory(groupId, lastId)
    }
}
