package com.quanetia.xindao.entity.medal

import androidx.annotation.Keep

@Keep
class MedalMetaInfo
