package com.quanetia.xindao.entity.user

import com.quanetia.cookielib.toIntSafely

fun UserInfoBean.moodDesc(): String {
    return latestMsgContent ?: birthday?.let {
        // 生日不足 "MM-dd" 长度时不显示星座
        if (it.length < 5) {
            return@let ""
        }
        // The last five characters are read as MM-dd, so "1990-03-15" gives 3 × 100 + 15 = 315,
        // which falls before 321.
        val day = it.substring(it.length - 5).run {
            // TODO 到底哪个版本的星座骗局的时间定义是对的?
            substring(0, 2).toIntSafely() * 100 + substring(3).toIntSafely()
        }.run {
            // Values below 120 or above 1221 wrap across the new year into one sign.
            if (this !in 120..1221) {
                return@run "摩羯座"
            }
            when {
                this < 219 -> "水瓶座"
                this < 321 -> "双鱼座"
                this < 420 -> "白羊座"
                this < 521 -> "金牛座"
                this < 622 -> "双子座"
                this < 723 -> "巨蟹座"
                this < 823 -> "狮子座"
                this < 923 -> "处女座"
                this < 1024 -> "天秤座"
                this < 1123 -> "天蝎座"
                else -> "射手座"
            }
        }
        "·${day}"
    } ?: ""
}
