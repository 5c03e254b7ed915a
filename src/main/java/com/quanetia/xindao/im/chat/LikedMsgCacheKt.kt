package com.quanetia.xindao.im.chat

/**
 * @desc 记录已经点过赞的消息
 */
val LikedMsgCache = hashSetOf<String>()
