/*
 * Decides whether a mood should be shown: only moods published less than three hours before the
 * current server time count.
 */
package com.quanetia.xindao.bgmusic.scene.barrage

import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.route.util.getTimeProvider2
import java.util.concurrent.TimeUnit

/**
 * 当且仅当 发布不超过3小时的 心情 才显示
 */
fun MoodBean?.isRecentMood(): Boolean {
    // A null mood returns false.
    val publishTime = this?.publishDate ?: return false
    val now = getTimeProvider2().serverTime
    val sub = now - publishTime
    // The limit is 10,800,000 ms, so a mood 10,000,000 ms old passes.
    return sub < TimeUnit.HOURS.toMillis(3)
}
