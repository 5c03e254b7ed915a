package com.quanetia.xindao.ui.home.model

import com.quanetia.xindao.R
import java.util.Calendar

/** The window's animation, the sky's frames and the calendar's text for each weather. */
object WeatherHelper {

    /** Night from 19:00 to 6:00; by day the weather goes round with the day of the year. */
    fun current(calendar: Calendar = Calendar.getInstance()): HomeWeather {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        if (hour >= 19 || hour < 6) return HomeWeather.NIGHT
        val day = listOf(HomeWeather.SUN, HomeWeather.WIND, HomeWeather.RAIN, HomeWeather.SNOW)
        return day[calendar[Calendar.DAY_OF_YEAR] % day.size]
    }

    fun getDescription(weather: HomeWeather): String = when (weather) {
        HomeWeather.SUN -> "今天是晴天，阳光正好"
        HomeWeather.WIND -> "起风了，风铃在响"
        HomeWeather.RAIN -> "下雨了，听听雨声吧"
        HomeWeather.SNOW -> "下雪了，外面白茫茫一片"
        HomeWeather.NIGHT -> "夜深了，早点休息"
    }

    fun getSvga(weather: HomeWeather): String = "home/window_${weather.name.lowercase()}.svga"

    fun getPlaceholder(weather: HomeWeather): Int = when (weather) {
        HomeWeather.NIGHT -> R.drawable.home_window_night
        else -> R.drawable.home_window_day
    }

    fun getFrames(weather: HomeWeather): IntArray = when (weather) {
        HomeWeather.NIGHT -> intArrayOf(R.drawable.home_sky_night_1, R.drawable.home_sky_night_2)
        else -> intArrayOf(R.drawable.home_sky_day_1, R.drawable.home_sky_day_2)
    }
}
