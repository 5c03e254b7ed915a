package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * One hot discussion of an island: its kind (1 topic, 2 story, 3 check-in), title, picture, the
 * count shown beside it and the link a tap opens.
 */
@Keep
class HotCommentBean(
    val type: Int = 0,
    val title: String? = null,
    val lastImage: String? = null,
    val countStr: String? = null,
    val routeUrl: String? = null,
)
