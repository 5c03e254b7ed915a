package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

@Keep
data class SailScenePair(val scene: String, // scene: 上次打开时的页场景
                         var time: Long)     // time: 停留时长
