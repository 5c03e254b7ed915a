package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.furniture.FurnitureInfo

/** One challenge (a note, album or music training) as the detail and list calls return it. */
@Keep
data class ChallengeSubDetail(
    var id: String = "",
    var title: String? = null,
    /** 2 memorial, 3 music training */
    var type: Int = 0,
    var isAlbum: Boolean = false,
    var isMusic: Boolean = false,
    var categoryName: String? = null,
    var homeImg: String? = null,
    /** an album challenge's brief */
    var text: String? = null,
    /** the words typed out as the challenge starts */
    var bootText: String? = null,
    var shareUrl: String? = null,
    var startDate: Long = 0L,
    var startTime: Long = 0L,
    var totalDays: Int = 0,
    var absentTimes: Int = 0,
    var challengingCount: String? = null,
    /** 1 once the challenge has ended */
    var endStatus: Int? = null,
    var failText: String? = null,
    var successRewardImg: String? = null,
    var rewardName: String? = null,
    var rewardImage: String? = null,
    var rewardList: List<FurnitureInfo>? = null,
    var labelReward: Int = 0,
    var labelVO: ChallengeLabel? = null,
    var userChallengeInfo: ChallengeUserProgress? = null,
)

/** The medal a challenge awards. */
@Keep
data class ChallengeLabel(
    var labelId: String? = null,
    var pictureUrl: String? = null,
    var userLabelInfo: ChallengeUserLabel? = null,
)

/** The user's hold of the medal: status 3 once earned. */
@Keep
data class ChallengeUserLabel(
    var status: Int = 0,
)
