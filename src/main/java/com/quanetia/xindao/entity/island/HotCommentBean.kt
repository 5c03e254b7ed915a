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
    /** As a content's latest comment: its author, text, picture and time. */
    val nickName: String? = null,
    val content: String? = null,
    val picture: com.quanetia.xindao.entity.PictureEntity? = null,
    val latestCommentTime: Long? = null,
)
