package com.quanetia.xindao.entity.app

import androidx.annotation.Keep

@Keep
class AppInfoBean
