package com.quanetia.xindao.imagery

import androidx.collection.LruCache
import com.quanetia.xindao.entity.imagery.UserImageryBean

/**
 * In-memory cache of user imagery data, holding up to 60 entries.
 */
object UserImageryCache {

    /**
     * Created on first access; adding a 61st entry evicts the least recently used one.
     */
    private val cachePool by lazy { LruCache<String, UserImageryBean>(60) }

    fun remove(key: String) {
        cachePool.remove(key)
    }

    fun put(key: String, data: UserImageryBean) {
        cachePool.put(key, data)
    }

    fun get(key: String): UserImageryBean? = cachePool.get(key)

}
