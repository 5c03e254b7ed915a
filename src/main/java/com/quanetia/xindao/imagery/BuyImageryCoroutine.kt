package com.quanetia.xindao.imagery

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.recharge.BuyProdResult

/**
 * Coroutine block that buys the imagery product with the given id.
 */
private suspend fun HttpServiceManager.buyImagery(prodId: String): ResponseEntity<BuyProdResult> =
        imageryService.buyImagery(prodId)
