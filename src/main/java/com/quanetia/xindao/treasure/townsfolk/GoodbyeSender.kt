/*
 * Requests talk content for one id through the HttpServiceManager island service.
 */
package com.quanetia.xindao.treasure.townsfolk

import app.api.HttpServiceManager

internal class GoodbyeSender(private val id: String) {
    suspend fun HttpServiceManager.load() = islandService.getTalkContent(id)
}
