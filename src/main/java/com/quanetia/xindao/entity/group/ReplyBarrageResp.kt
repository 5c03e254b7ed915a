package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

/**
 * 一条弹幕与它的回复
 */
@Keep
data class ReplyBarrageResp(
    var musicBarrageVO: SimpleBarrage? = null,
    var replyList: MutableList<SimpleBarrage>? = null
)
