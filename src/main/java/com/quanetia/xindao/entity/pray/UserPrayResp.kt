package com.quanetia.xindao.entity.pray

import androidx.annotation.Keep

/**
 * The user's prayer progress: fires lit ([count]), kites flown ([kiteCount]), and the prayer
 * rewards, each with its id and status (1 when claimed).
 */
@Keep
data class UserPrayResp(
    val count: Int? = null,
    val kiteCount: Int? = null,
    val list: List<PrayReward>? = null,
) {
    @Keep
    data class PrayReward(
        val id: String? = null,
        val status: Int? = null,
    )
}
