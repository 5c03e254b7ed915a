package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

@Keep
class HomeInitConfig
