package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/**
 * A campsite the user can join elsewhere: type 1 a QQ group (key is its code), 3 Douyin,
 * 4 Kuaishou, 5 Weibo, 6 WeChat.
 */
@Keep
data class LinkConfig(
    val type: Int = 0,
    val key: String? = null,
    val name: String? = null,
    val description: String? = null,
    val buttonDescription: String? = null,
)
