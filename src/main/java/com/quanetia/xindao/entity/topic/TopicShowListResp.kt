package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep
import com.quanetia.xindao.entity.island.PostIslandBean

/** The topic show page: its banners, its recommended banners and the islands it shows. */
@Keep
data class TopicShowListResp(
    val bannerList: List<BannerBean>? = null,
    val recommendBannerList: List<BannerBean>? = null,
    val islandList: List<PostIslandBean>? = null,
)
