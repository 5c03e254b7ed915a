package com.quanetia.xindao.entity.group

import androidx.annotation.Keep

@Keep
class GroupInfoBean
