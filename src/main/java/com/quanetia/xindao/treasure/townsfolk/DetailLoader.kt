/*
 * Requests detail for one id through the HttpServiceManager island service.
 */
package com.quanetia.xindao.treasure.townsfolk

import app.api.HttpServiceManager

internal class DetailLoader(private val id: String) {
    suspend fun HttpServiceManager.load() = islandService.getDetail(id)
}
