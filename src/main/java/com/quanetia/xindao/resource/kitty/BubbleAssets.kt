/*
 * Maps weather and bubble types to the animation or image resource a bubble shows. svgaForWeather
 * always yields an SVGA asset path, while resourceForBubble returns mixed types that the caller
 * must tell apart.
 */
package com.quanetia.xindao.resource.kitty

import com.quanetia.xindao.resource.R

object BubbleAssets {

    private const val smileSvga: String = "kitty/bubble_event_smile.svga"
    private const val zzzSvga: String = "kitty/bubble_event_zzz.svga"
    private const val publishSvga: String = "kitty/bubble_event_publish.svga"
    private const val sunSvga: String = "kitty/bubble_weather_sun.svga"
    private const val windSvga: String = "kitty/bubble_weather_wind.svga"
    private const val rainSvga: String = "kitty/bubble_weather_rain.svga"
    private const val snowSvga: String = "kitty/bubble_weather_snow.svga"
    private const val nightfallSvga: String = "kitty/bubble_weather_nightfall.svga"
    private const val rainSvgaAlt: String = "kitty/bubble_weather_rain.svga"
    private const val starlightSvga: String = "kitty/bubble_weather_starlight.svga"
    private const val fireworkSvga: String = "kitty/bubble_weather_firework.svga"

    /**
     * The when is exhaustive over all twelve WeatherType values, so a new value fails compilation
     * until it is mapped; for example, NIGHT_RAIN and NIGHTFALL_RAIN both get the rain asset.
     */
    fun svgaForWeather(type: WeatherType): String {
        return when (type) {
            WeatherType.SUN -> sunSvga
            WeatherType.WIND -> windSvga
            WeatherType.RAIN, WeatherType.NIGHT_RAIN, WeatherType.NIGHTFALL_RAIN -> rainSvgaAlt
            WeatherType.SNOW, WeatherType.NIGHT_SNOW, WeatherType.NIGHTFALL_SNOW -> snowSvga
            WeatherType.NIGHTFALL -> nightfallSvga
            WeatherType.FIREFLY, WeatherType.STARLIGHT -> starlightSvga
            WeatherType.FIREWORK -> fireworkSvga
        }
    }

    /**
     * Returns a String asset path for the SVGA bubbles, an Int drawable id for FIVE_STARS, and the
     * Int 0 for any other BubbleType.
     */
    fun resourceForBubble(type: BubbleType): Any {
        return when (type) {
            BubbleType.DISCOVER -> smileSvga
            BubbleType.CAT_MOVE -> zzzSvga
            BubbleType.FIVE_STARS -> R.drawable.ic_event_five_stars
            BubbleType.DAILY_PUBLISH -> publishSvga
            else -> 0
        }
    }
}
