package com.quanetia.xindao.entity.user

import androidx.annotation.Keep

/**
 * A user's island: its name, weather, growing level and scores (loveScore the love the owner
 * holds), the climax days, the growing state, and whether the user settled on it as a resident
 * (isResident 1) and until when.
 */
@Keep
data class IslandBean(
    val islandName: String? = null,
    val islandWeather: IslandWeather? = null,
    val weatherText: String? = null,
    val growingLevelIcon: String? = null,
    val growingLevelText: String? = null,
    val islandClimaxDays: String? = null,
    val growingScore: Int? = null,
    val islandMaxGrowingScore: Int? = null,
    val moodScore: Int? = null,
    var score: Int = 0,
    var loveScore: Int = 0,
    val islandGrowing: IslandGrowBean? = null,
    var isResident: Int = 0,
    val residentCountDownTimeStamp: Long? = null,
)

/** An island's weather: its type (a WeatherType key) and the server's icon. */
@Keep
data class IslandWeather(
    val type: Int? = null,
    val icon: String? = null,
)
