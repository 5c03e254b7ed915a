package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

/** A page of the message centre: its messages, newest first. */
@Keep
class MessageListResp(val list: List<MessageBean>? = null)
