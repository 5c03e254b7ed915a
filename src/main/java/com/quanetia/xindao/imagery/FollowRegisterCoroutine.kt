/*
 * Checks the last entry the map iteration yields, and only if its uid is non-empty and followed
 * equals 1 fetches that user's imagery. When confirmFlag is 1 and the list is non-empty, a
 * FollowConfirmTask is scheduled 100 ms later.
 */
package com.quanetia.xindao.imagery

import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.entity.follow.Followable
import com.quanetia.xindao.route.service.cache.ImageryCache

/**
 * 注册用户关注数据回调
 */
fun followRegisterCoroutine(
    map: Map<String, Followable>?,
    thiz: ImageryInit,
) {
    // 取最后一条关注记录
    var uid: String? = null
    var info: Followable? = null
    // A null map is treated as empty, so uid stays null and the check below returns.
    for ((k, v) in map.orEmpty()) {
        uid = k
        info = v
    }
    if (uid.isNullOrEmpty() || info == null || info.followed != 1) {
        return
    }
    ImageryCache.fetchUserImagery(uid, callback = { result ->
        result?.run {// confirmFlag 为 1 且列表非空时才延迟通知
            if (confirmFlag == 1 && list?.isNotEmpty() == true) {
                DeviceUtils.runDelayed(FollowConfirmTask(thiz, result), 100)
            }
        }
    })
}
