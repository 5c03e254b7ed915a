package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep

@Keep
class TopicTabsResp
