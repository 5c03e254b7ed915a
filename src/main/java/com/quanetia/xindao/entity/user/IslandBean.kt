package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/**
 * A user's island: its name, weather, growing level and score, love score, and whether a
 * townsfolk resides there (with the time the resident's countdown ends).
 */
@Keep
data class IslandBean(
    var islandName: String? = null,
    val islandWeather: IslandWeather? = null,
    val weatherText: String? = null,
    val islandClimaxDays: String? = null,
    val growingLevelText: String? = null,
    val growingLevelIcon: String? = null,
    val growingScore: Int? = null,
    val moodScore: Int? = null,
    var loveScore: Int = 0,
    var score: Int = 0,
    var isResident: Int? = null,
    val residentCountDownTimeStamp: Long? = null,
    val islandGrowing: IslandGrowBean? = null,
) {
    /** The island's weather: its type (a WeatherType key, 0 for none) and remote icon. */
    @Keep
    data class IslandWeather(val type: Int? = null, val icon: String? = null)
}
