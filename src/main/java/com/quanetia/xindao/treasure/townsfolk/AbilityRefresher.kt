/*
 * Fetches the abilities for one id from the island service, within an HttpServiceManager receiver.
 */
package com.quanetia.xindao.treasure.townsfolk

import app.api.HttpServiceManager

internal class AbilityRefresher(private val id: String) {
    suspend fun HttpServiceManager.load() = islandService.getAbilities(id)
}
