package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The treasure box a push tells of ("treasure"); nothing reads its fields yet. */
@Keep
class TreasurePushBean
