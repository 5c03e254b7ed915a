/*
 * Holds the VIP perk entries as a top-level list, each pairing a drawable icon with a title and a
 * description.
 */
package com.quanetia.xindao.vip

import com.quanetia.xindao.entity.vip.VipPowerBean

/**
 * Only the first entry sets isLock, and only the second sets showTag and lockIcon, so the others
 * keep VipPowerBean's defaults.
 */
val vipPowerList = arrayListOf(
    VipPowerBean(R.drawable.ic_vip_power_visualize, "每日绘本颜料", "记录心情后，可以把日记画成专属绘本", isLock = true),
    VipPowerBean(
        R.drawable.ic_vip_power_chatheal, "畅享聊愈", "林间聊愈室每天免费聊愈时间翻倍\n每月300分钟聊愈时间！",
        showTag = true, lockIcon = R.drawable.ic_vip_power_chatheal_sad
    ),
    VipPowerBean(R.drawable.ic_vip_power_shell, "专属贝壳礼包", "每日均可领取专属贝壳礼包\n每月3000贝壳大赠送！"),
    VipPowerBean(R.drawable.ic_vip_power_avatar, "专属头像框", "在共鸣海、心情页、打卡营地等\n显示专属头像框")
)
