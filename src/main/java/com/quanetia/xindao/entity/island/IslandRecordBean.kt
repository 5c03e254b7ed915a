package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.quanetia.xindao.entity.SimpleUserInfoBean

/**
 * Keep preserves field names for deserialization. Every field is nullable, so absent keys become
 * null.
 */
@Keep
data class IslandRecordBean(
    val growingScore: Int?,
    val icon: String?,
    val loveScore: String?,
    val recordTime: Long?,
    val text: String?,
    val type: Int?,
    val user: SimpleUserInfoBean?,
    val id: String? = null,
    /** what the record points at: an event (type 1) or a user (types 3, 4) */
    val typeId: String? = null,
)
