/*
 * Asks the island service to uninstall the precious item for one id.
 */
package com.quanetia.xindao.treasure.townsfolk

import app.api.HttpServiceManager

internal class PreciousUninstaller(private val id: String) {
    suspend fun HttpServiceManager.load() = islandService.uninstallPrecious(id)
}
