package com.quanetia.xindao.decoration

import app.api.HttpServiceManager

/**
 * [HttpServiceManager.getFurnitureService] 安置家具请求的协程调用
 * @property sceneId Int 场景id
 */
class InstallCoroutine(
    private val sceneId: Int,
    private val furnitureId: String,
    private val position: String,
    private val color: String,
) {
    /**
     * Runs only with an HttpServiceManager receiver; installing goes through installFurniture with all
     * four values.
     */
    suspend operator fun HttpServiceManager.invoke() =
        furnitureService.installFurniture(sceneId, furnitureId, position, color)
}
