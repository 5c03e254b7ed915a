package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

@Keep
class DeliveredGiftMeta
