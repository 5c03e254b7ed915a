package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.RecommendGoodBean

/** An island's goods post: the goods it lists. */
@Keep
data class PostGoodBean(
    val itemList: List<RecommendGoodBean>? = null,
)
