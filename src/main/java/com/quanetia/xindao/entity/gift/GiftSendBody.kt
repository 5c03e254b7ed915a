package com.quanetia.xindao.entity.gift

import androidx.annotation.Keep

@Keep
class GiftSendBody
