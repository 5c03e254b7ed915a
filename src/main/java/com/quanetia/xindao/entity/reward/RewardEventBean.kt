package com.quanetia.xindao.entity.reward

import androidx.annotation.Keep

@Keep
class RewardEventBean
