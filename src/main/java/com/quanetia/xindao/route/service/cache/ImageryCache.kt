/*
 * Keeps user imagery per uuid in memory for five minutes and falls back to a network request on a
 * miss or a forced update. Beans are stored in a 64-entry LRU pool, and a separate map holds each
 * key's server-time stamp, which getCachedImagery checks before returning an entry.
 */
package com.quanetia.xindao.route.service.cache

import androidx.collection.ArrayMap
import androidx.collection.LruCache
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.route.util.getTimeProvider2
import com.quanetia.xindao.route.util.requestNet

object ImageryCache {

    private const val INVALID_TIME = 5 * 60 * 1000L // 缓存过期时间: 5min

    fun getUserImagery(
        uuid: String,
        update: Boolean = false,
        onSuc: (UserImageryBean?) -> Unit,
        onFail: ((Int, String) -> Unit)? = null
    ) {
        // 获取用户形象, 未强制更新时优先读取缓存
        val cachedData = if (update) null else getCachedImagery(uuid)
        // On a cache hit, onSuc runs before this method returns and onFail is never called.
        if (null != cachedData) {
            onSuc(cachedData)
        } else {
            requestNet(
                request = { imageryService.getUserImageryList(uuid) },
                success = {
                    it?.run { putUserImagery(uuid, it) } // 缓存结果(非空的)
                    onSuc(it)
                },
                error = { code, msg ->
                    onFail?.invoke(code, msg)
                }
            )
        }
    }

    /** [getUserImagery] under the names the leave-word and follow pages use. */
    fun getCachedImagery(uuid: String, update: Boolean, onSuc: (UserImageryBean?) -> Unit) =
        getUserImagery(uuid, update, onSuc)

    fun fetchUserImagery(uuid: String, update: Boolean = false, callback: (UserImageryBean?) -> Unit) =
        getUserImagery(uuid, update, callback)

    /**
     * 缓存结果
     */
    fun putUserImagery(key: String, data: UserImageryBean) {
        // The stamp uses server time, the same clock that getCachedImagery compares against.
        updateTime[key] = getTimeProvider2().getServerTime()
        cachePool.put(key, data)
    }

    fun getCachedImagery(key: String): UserImageryBean? {
        // A key with no stamp counts as stamped at 0.
        val lastUpdateTime = updateTime[key] ?: 0L
        // For example, an entry stored at 1000 and read at 301001 gives 300001, which is over the
        // limit, so the entry is dropped and null is returned.
        if (getTimeProvider2().getServerTime() - lastUpdateTime > INVALID_TIME) {
            cachePool.remove(key)
            return null
        }
        return cachePool.get(key)
    }

    /**
     * 结果缓存池
     */
    private val cachePool by lazy { LruCache<String, UserImageryBean>(64) }

    private val updateTime by lazy { ArrayMap<String, Long>() }
}
