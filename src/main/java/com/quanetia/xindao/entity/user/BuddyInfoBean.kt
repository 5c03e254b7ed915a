package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

@Keep
class BuddyInfoBean
