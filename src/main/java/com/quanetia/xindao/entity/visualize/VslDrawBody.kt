package com.quanetia.xindao.entity.visualize

import androidx.annotation.Keep

@Keep
class VslDrawBody
