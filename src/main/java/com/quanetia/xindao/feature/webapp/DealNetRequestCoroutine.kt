/*
 * Suspending helper that passes a URL to the manager's common service and returns its nullable
 * response.
 */
package com.quanetia.xindao.feature.webapp

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

suspend fun HttpServiceManager.dealNetRequestCoroutine(url: String): ResponseEntity<Any>? {
    return commonService.getUrl(url)
}
