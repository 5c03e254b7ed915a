package com.quanetia.xindao.entity.mission

import androidx.annotation.Keep

@Keep
class MissionRewardBean
