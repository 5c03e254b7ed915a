package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.quanetia.xindao.entity.mood.MoodTagBean

/** A friend who may be invited on a voyage. */
@Keep
data class SailFriendBean(
    val uuid: String? = null,
    val headImg: String? = null,
    val nickName: String? = null,
    val bizMatch: Boolean = true,
    val sailConfig: SailSettingConf? = null,
    val inviteStatus: Int? = null,
    val sailingFlag: Int? = null,
    val latestMoodTag: MoodTagBean? = null,
    val latestContentTagNameList: List<String>? = null,
    val latestSubContentTagNameList: List<String>? = null,
    val latestMsgContent: String? = null
)
