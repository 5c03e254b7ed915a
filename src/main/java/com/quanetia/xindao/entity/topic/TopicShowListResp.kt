package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

/** The topic show page: its banners and its recommended banners. */
@Keep
data class TopicShowListResp(
    val bannerList: List<BannerBean>? = null,
    val recommendBannerList: List<BannerBean>? = null,
)
