package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** A visit to my island: who came and when (ms). */
@Keep
data class VisitorBean(val id: String?, val uuid: String?, val nickName: String?, val headImg: String?, val time: Long)
