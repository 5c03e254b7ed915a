package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

//    postsCount: 笔记数量
//    collectCount: 收藏数量
@Keep
data class ContentAmountBean(val postsCount: Int?, val collectCount: Int?)
