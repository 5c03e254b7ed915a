/*
 * Holds one page of list data parsed by Gson, which also accepts the JSON keys "hasMore" and
 * "topicList"; size and isEmpty treat a null list as empty.
 */
package com.quanetia.xindao.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quanetia.util.Pageable
import com.quanetia.xindao.entity.island.IslandChatGroupBean

@Keep
data class TopPageResp<T>(
    val preHasMore: Int?,
    @SerializedName(value = "nextHasMore", alternate = ["hasMore"])
    val nextHasMore: Int?,
    @SerializedName(value = "list", alternate = ["topicList"])
    override val list: List<T>?,
    val listTop: List<T>?,
    val groupChatIslandVO: IslandChatGroupBean? = null,
) : Pageable, PageResult<T> {
    override val size: Int
        get() = list?.size ?: 0

    fun isEmpty() = list.isNullOrEmpty()

    /**
     * Only the value 1 means a later page exists; null, 0 or any other number ends paging.
     */
    override fun next() = nextHasMore == 1

    fun pre() = preHasMore == 1
}
