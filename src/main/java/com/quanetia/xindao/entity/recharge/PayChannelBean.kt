package com.quanetia.xindao.entity.recharge

import androidx.annotation.Keep

@Keep
class PayChannelBean
