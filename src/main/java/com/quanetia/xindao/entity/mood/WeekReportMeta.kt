package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep

@Keep
class WeekReportMeta
