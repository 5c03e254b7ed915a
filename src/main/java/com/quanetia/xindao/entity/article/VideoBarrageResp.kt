package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.sail.EventBulletBean

/** A page of a video's (or graph's) bullet comments, with the user's own bullet (barrageVO) beside it. */
@Keep
class VideoBarrageResp(
    val hasMore: Int? = null,
    val barrageVO: EventBulletBean? = null,
    override var list: List<EventBulletBean>? = null,
) : PageResult<EventBulletBean> {
    override fun next(): Boolean = hasMore == 1
}
