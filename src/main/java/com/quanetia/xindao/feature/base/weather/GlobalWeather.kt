package com.quanetia.xindao.feature.base.weather

import app.cachekeys.GlobalKeys
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair
import com.quanetia.xindao.resource.kitty.WeatherType

/** The weather now and next, the same for the whole app and kept across starts. */
val globalWeather2: TaggedClassKey by lazy {
    TaggedClassKey(GlobalKeys.globalWeatherPair, GlobalWeatherPair::class.java)
}

fun globalWeather() = globalWeather2

@JvmName("globalWeather2Of")
fun getGlobalWeather2() = globalWeather2

/** The weather shown now; null until a weather pair was first made. */
val currentWeather: WeatherType?
    get() = (globalWeather2.value as GlobalWeatherPair?)?.curWeather

object GlobalWeather {
    fun getCurrentWeather() = currentWeather

    fun getWeatherPair() = globalWeather2
}
