package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep

@Keep
class ImageryElementBean
