package com.quanetia.xindao.entity.furniture

import androidx.annotation.Keep

/** The time the newest item was put up; compared with the time the user last looked. */
@Keep
class LatestTime(val latestTime: Long? = null)
