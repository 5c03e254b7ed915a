package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep
import com.quanetia.xindao.entity.group.EnvSceneBean

/**
 * The home screen's configuration: letterBoxUuid names the letter box the worries home opens by
 * default; link is where the guidepost leads; pop the advertising pop; linkConfigList the
 * campsites.
 */
@Keep
data class HomeInitConfig(
    val letterBoxUuid: String? = null,
    val link: String? = null,
    /** the scene music, asked for with music=1; moved into its own store once read */
    var musicList: List<EnvSceneBean>? = null,
    val pop: PopConfig? = null,
    val linkConfigList: List<LinkConfig>? = null,
    /** 1 once the five-star good-comment reward was taken */
    var receivedGoodCommendReward: Int = 0,
    /** the help hotline the content-safety dialog shows */
    val suicideHelpNumber: String? = null,
    /** the link the letter box's share dialog hands out */
    val boxShareLink: String? = null,
    /** where the island-owner recruitment leads: its link, else the QQ group of its link config's key */
    val recruitInfo: RecruitInfo? = null,
)

/** The island-owner recruitment: a link to open, or the link config whose key is a QQ group. */
@Keep
data class RecruitInfo(
    val link: String? = null,
    val linkConfig: LinkConfig? = null,
)
