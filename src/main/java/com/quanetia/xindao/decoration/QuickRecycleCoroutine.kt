package com.quanetia.xindao.decoration

import app.api.HttpServiceManager

/**
 * [HttpServiceManager.getFurnitureService] 快速收起请求协程调用
 * @property sceneId Int 家具所在场景id
 */
class QuickRecycleCoroutine(private val sceneId: Int) {
    /**
     * One request uninstalls every piece in the scene, not item by item.
     */
    suspend operator fun HttpServiceManager.invoke() = furnitureService.uninstallAll(sceneId)
}
