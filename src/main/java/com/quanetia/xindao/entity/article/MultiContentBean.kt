package com.quanetia.xindao.entity.article

import androidx.annotation.Keep

@Keep
class MultiContentBean
