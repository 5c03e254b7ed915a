package com.quanetia.xindao.entity.medal

import androidx.annotation.Keep

/** A medal (label): what it is, how it is earned, and the user's hold of it. */
@Keep
data class MedalMetaInfo(
    val labelId: String? = null,
    val meetId: String? = null,
    val name: String? = null,
    val content: String? = null,
    val access: String? = null,
    val link: String? = null,
    val labelStaticUrl: String? = null,
    val labelDynamicUrl: String? = null,
    val grade: Int = 0,
    /** 1 for a medal of a series */
    val seriesType: Int = 0,
    val isLimitTimed: Boolean = false,
    val receiveStartTime: Long = 0L,
    val receiveEndTime: Long = 0L,
    val expiredTime: Long = 0L,
    val userLabelInfo: UserLabelInfo? = null,
    /** The ability (character type) this medal is shown under, and its state there (3 opened from it). */
    var characterType: Int = 0,
    var status: Int = 0,
) {
    /** The picture shown: (true, the dynamic one) when there is one, else (false, the static one). */
    val pictureUrl: Pair<Boolean, String?>
        get() = if (!labelDynamicUrl.isNullOrEmpty()) true to labelDynamicUrl else false to labelStaticUrl
}

/** The user's hold of a medal: status 1 held, 2 worn, 3 no longer valid; labelRecord how it was earned. */
@Keep
data class UserLabelInfo(
    val id: String? = null,
    var status: Int = 0,
    val labelRecord: String? = null,
)
