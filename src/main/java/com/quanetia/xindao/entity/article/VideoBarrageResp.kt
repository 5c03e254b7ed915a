package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult
import com.quanetia.xindao.entity.sail.EventBulletBean

/** A page of bullet comments; barrageVO is the user's own bullet, sent with the first page. */
@Keep
class VideoBarrageResp(
    var barrageVO: EventBulletBean? = null,
    override var list: List<EventBulletBean>? = null,
    val nextHasMore: Int? = null,
) : PageResult<EventBulletBean> {
    override fun next(): Boolean = nextHasMore == 1
}
