/*
 * Requests the precious list for one id through the island service.
 */
package com.quanetia.xindao.treasure.townsfolk

import app.api.HttpServiceManager

internal class PreciousListLoader(private val id: String) {
    suspend fun HttpServiceManager.load() = islandService.getPreciousList(id)
}
