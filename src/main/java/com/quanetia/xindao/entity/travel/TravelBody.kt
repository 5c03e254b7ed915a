package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep

@Keep
class TravelBody
