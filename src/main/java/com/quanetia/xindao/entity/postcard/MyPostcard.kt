package com.quanetia.xindao.entity.postcard

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult

/** A page of the postcards the user received, with how many there are in all. */
@Keep
data class MyPostcard(
    val count: Int = 0,
    val hasMore: Int? = null,
    override val list: List<PostcardDetail>? = null,
) : PageResult<PostcardDetail> {
    override fun next(): Boolean = hasMore == 1
}
