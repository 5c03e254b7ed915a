/*
 * Looks up sail details for one uuid through the sail service and returns the nullable response
 * holding a list.
 */
package com.quanetia.xindao.sail

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

/**
 * 按 uuid 从接口获取远航信息
 */
class SailDetailFetcher(private val uuid: String) {
    /**
     * The single uuid is the whole argument to the plural lookup, so callers still receive a list.
     */
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<List<SailDetailBean>>? =
        sailServiceView.getSailsByUuids(uuid)
}
