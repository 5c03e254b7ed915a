package com.quanetia.xindao.entity.share

/** Where a share goes. */
enum class ShareType { XD_CHAT_GROUP, XD_CHAT_FRIEND, WECHAT, WECHAT_CIRCLE, QQ, WEIBO, COPY }
