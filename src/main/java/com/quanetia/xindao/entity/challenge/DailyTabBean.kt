package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

@Keep
class DailyTabBean
