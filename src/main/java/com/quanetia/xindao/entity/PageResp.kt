/*
 * Holds one page parsed by Gson, accepting either JSON name for the next-page flag and the items,
 * and derives paging state from them.
 */
package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quanetia.util.Pageable

@Keep
data class PageResp<T>(
    val preHasMore: Int?,
    @SerializedName("nextHasMore", alternate = ["hasMore"])
    val nextHasMore: Int?,//下一页
    @SerializedName("list", alternate = ["topicList"])
    override val list: List<T>?,
    val total: Int = 0
) : Pageable, PageResult<T> {
    /**
     * Only exactly 1 means another page; null or 0 means none.
     */
    override fun next(): Boolean = nextHasMore == 1

    fun pre(): Boolean = preHasMore == 1

    override val size: Int
        get() = list?.size ?: 0

    /**
     * A null list counts as empty, as size reports 0.
     */
    val isEmpty: Boolean
        get() = list?.isEmpty() ?: true
}

/** [PageResp.isEmpty] in the call form some callers use. */
fun PageResp<*>.isEmpty(): Boolean = isEmpty
