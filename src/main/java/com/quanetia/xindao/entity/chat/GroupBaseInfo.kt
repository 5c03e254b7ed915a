package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep

@Keep
class GroupBaseInfo
