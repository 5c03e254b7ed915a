/*
 * Resolves a weather type to a drawable resource ID in two sizes, a full icon and a small icon,
 * through parallel mappings covering day, night and dusk variants.
 */
package com.quanetia.xindao.resource.kitty

import androidx.annotation.DrawableRes
import com.quanetia.xindao.resource.R

object WeatherIcons {

    /**
     * With no else branch, the when must cover every WeatherType, so a new constant fails
     * compilation until it gets a branch here and in getSmallIconRes.
     */
    @DrawableRes
    fun getIconRes(type: WeatherType): Int {
        return when (type) {
            WeatherType.SUN -> R.drawable.ic_weather_day_sun
            WeatherType.WIND -> R.drawable.ic_weather_day_wind
            WeatherType.RAIN -> R.drawable.ic_weather_day_rain
            WeatherType.SNOW -> R.drawable.ic_weather_day_snow
            WeatherType.NIGHT_RAIN -> R.drawable.ic_weather_night_rain
            // FIREFLY and STARLIGHT share one icon; for example, FIREFLY resolves to
            // ic_weather_night_starlight.
            WeatherType.FIREFLY, WeatherType.STARLIGHT -> R.drawable.ic_weather_night_starlight
            WeatherType.NIGHT_SNOW -> R.drawable.ic_weather_night_snow
            WeatherType.FIREWORK -> R.drawable.ic_weather_night_firework
            WeatherType.NIGHTFALL -> R.drawable.ic_weather_dusk
            WeatherType.NIGHTFALL_RAIN -> R.drawable.ic_weather_dusk_rain
            WeatherType.NIGHTFALL_SNOW -> R.drawable.ic_weather_dusk_snow
        }
    }

    /**
     * Keeps the same type-to-icon pairing as getIconRes, returning the _small counterpart of each
     * drawable, so a change there should be mirrored here.
     */
    @DrawableRes
    fun getSmallIconRes(type: WeatherType): Int {
        return when (type) {
            WeatherType.SUN -> R.drawable.ic_weather_day_sun_small
            WeatherType.WIND -> R.drawable.ic_weather_day_wind_small
            WeatherType.RAIN -> R.drawable.ic_weather_day_rain_small
            WeatherType.SNOW -> R.drawable.ic_weather_day_snow_small
            WeatherType.NIGHT_RAIN -> R.drawable.ic_weather_night_rain_small
            WeatherType.FIREFLY, WeatherType.STARLIGHT -> R.drawable.ic_weather_night_starlight_small
            WeatherType.NIGHT_SNOW -> R.drawable.ic_weather_night_snow_small
            WeatherType.FIREWORK -> R.drawable.ic_weather_night_firework_small
            WeatherType.NIGHTFALL -> R.drawable.ic_weather_dusk_small
            WeatherType.NIGHTFALL_RAIN -> R.drawable.ic_weather_dusk_rain_small
            WeatherType.NIGHTFALL_SNOW -> R.drawable.ic_weather_dusk_snow_small
        }
    }

}
