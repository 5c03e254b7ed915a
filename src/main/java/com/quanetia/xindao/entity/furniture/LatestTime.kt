package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

@Keep
class LatestTime
