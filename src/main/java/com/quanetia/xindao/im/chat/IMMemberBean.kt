package com.quanetia.xindao.im.chat

import androidx.annotation.Keep

/** A member who left or was removed from the island's group, as the room's quit handling reads it. */
@Keep
data class IMMemberBean(val userId: String? = null)
