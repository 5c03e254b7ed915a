package com.quanetia.xindao.market

/** 创建 [MarketTvFrag.BannerAdapter] */
private val BannerAdapterFactory = { MarketTvFrag.BannerAdapter() }
