package com.quanetia.xindao.entity.island

/** The answer to a flower sent to another user's island: the love score it gave. */
data class SendFlowerBean(val loveScore: Int? = null)
