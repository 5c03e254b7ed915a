package com.quanetia.xindao.entity.postcard

import androidx.annotation.Keep

@Keep
class PostcardDetail
