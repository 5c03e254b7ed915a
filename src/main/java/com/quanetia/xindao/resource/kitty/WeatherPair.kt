package com.quanetia.xindao.resource.kitty

/** One spell of weather: its type and when it ends (absolute ms), lasting [duration] ms. */
data class WeatherPair(val weather: WeatherType, val endTime: Long, val duration: Int)

/** The weather now and the one after it, kept across starts under "global_weather_pair". */
data class GlobalWeatherPair(val current: WeatherPair, val next: WeatherPair) {
    val curWeather: WeatherType
        get() = current.weather

    val nextWeather: WeatherType
        get() = next.weather
}

/** The random source the weather picks and spell lengths draw from. */
object WeatherRandom {
    fun get() = ElapseRandomHolder.elapseRandom
}
