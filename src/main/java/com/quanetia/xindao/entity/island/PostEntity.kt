/*
 * Builds a fixed PostIslandBean with id "world#001" on each read. Its title switches between two
 * strings depending on DeviceUtils.isEnabled(), while the content text never changes.
 */
package com.quanetia.xindao.entity.island

import com.quanetia.cookielib.DeviceUtils

val worldIslandBean: PostIslandBean
    get() {

        val title = if (DeviceUtils.isEnabled()) {
            "心岛推荐"
        } else {
            "岛上心声"
        }
        val content = "心岛居民最近的思绪和感受，都在关心这些——"

        return PostIslandBean(
            "world#001",
            "",
            title,
            content,
            null, 0, 0, null, null, null, null, null
        )
    }
