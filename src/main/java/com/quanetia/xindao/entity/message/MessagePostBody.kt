package com.quanetia.xindao.entity.message

import androidx.annotation.Keep

@Keep
class MessagePostBody
