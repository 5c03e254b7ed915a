package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/** The furniture suits of the shop (product/suit/list/v3), each a suit or a wallpaper with its products. */
@Keep
data class StoreRecommendMeta(val list: List<FurnitureRecommendBean>? = null)
