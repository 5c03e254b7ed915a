/*
 * Suspending helper that posts a parameter map to a URL through the manager's common service and
 * returns the nullable response.
 */
package com.quanetia.xindao.feature.webapp

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity

suspend fun HttpServiceManager.netRequestWithParamsCoroutine(
    url: String,
    params: Map<String, Any>,
): ResponseEntity<Any>? {
    return commonService.postUrl(url, params)
}
