/*
 * Packages a group operation on one user as a suspend function with an HttpServiceManager
 * receiver; the operation code is passed unchanged to operateGroup.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

internal class OptUserLoader(
    private val groupId: String,
    private val operation: Int,
    private val userId: String
) : suspend HttpServiceManager.() -> ResponseEntity<Any> {

    override suspend fun invoke(manager: HttpServiceManager): ResponseEntity<Any> {
        return manager.tpIslandServiceView.operateGroup(groupId, operation, userId)
    }
}
