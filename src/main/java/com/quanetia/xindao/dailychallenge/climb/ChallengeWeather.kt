/*
 * Gives each challenge a weather that cycles SUNNY, RAIN, SNOW every half hour from a stored start
 * time, and maps weather names and day divisions to tent art, animations and colors.
 */
package com.quanetia.xindao.dailychallenge.climb

import app.cachekeys.ChallengeKeys
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.route.util.getTimeProvider2

internal fun getWeatherName(challengeId: String?): String? {
    if (challengeId.isNullOrEmpty()) {
        return null
    }
    val key = ChallengeKeys.weatherKey(challengeId)
    // A result of zero or less means no start is recorded, so the current server time becomes the
    // cycle start.
    var time = putSticky(key, 0L)
    if (time <= 0) {
        time = getTimeProvider2().serverTime
        putIfSticky(key, time)
    }
    // the weather moves on to the next one every half hour
    val minutes = (getTimeProvider2().serverTime - time) / (30 * 60 * 1000)
    // Example: 75 minutes elapsed gives index 2, SNOW; 100 minutes gives 3, wrapping to SUNNY; a
    // negative index falls back to SUNNY.
    return weatherEnum.getOrNull((minutes % 3).toInt()) ?: weatherEnum.first()
}

internal fun getTentDrawable(division: Int) = when (division) {
    2 -> R.drawable.bg_challenge_tent_nightfall    //傍晚
    3 -> R.drawable.bg_challenge_tent_night
    else -> R.drawable.bg_challenge_tent_day
}

/**
 * Null and unknown names get the sun animation.
 */
internal fun getWeatherSvgaPath(name: String?) = when (name) {
    "SNOW" -> "challenge/weather_snow.svga"
    "RAIN" -> "challenge/weather_rain.svga"
    else -> "challenge/weather_sun.svga"
}

internal fun getWeatherTextColor(division: Int): Int {
    return 0xFFF8F1D6.toInt()
}

internal fun getWeatherBackgroundColor(division: Int): Int {
    return when (division) {
        2 -> 0xFFAE6978.toInt()
        3 -> 0xFF1F467F.toInt()
        else -> 0xFF99CDEC.toInt()
    }
}

internal val weatherEnum by lazy { arrayOf("SUNNY", "RAIN", "SNOW") }
