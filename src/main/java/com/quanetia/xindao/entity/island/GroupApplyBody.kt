package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

@Keep
class GroupApplyBody
