/*
 * Chooses the beach scene's visuals for a weather type. getBackground returns a drawable resource
 * id, a sea .pag asset path and an optional scene overlay path, and also pushes a matching color
 * into bgColor. getSceneType sorts the same weather types into a numeric scene category. The two
 * methods share no state, so a caller that needs the color, the assets and the category calls both
 * with the same type. A null or unlisted type falls to the else branch in both methods.
 */
package com.quanetia.xindao.resonance

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.WeatherType

class RsnWeatherVM : BaseViewModel() {

    /**
     * Written only by getBackground in this class, so it always reflects the type passed to the
     * latest getBackground call.
     */
    val bgColor = Store<Int>()

    /*
    * first 背景
    * second 海浪 pag
    * third 场景 pag
    * */
    fun getBackground(type: WeatherType?): Triple<Int, String, String?> {
        // A null type matches no branch and takes the else case, like any WeatherType value not
        // listed. Every branch calls bgColor.on before building the Triple, so each call updates
        // the color even if the caller discards the returned Triple.
        return when (type) {
            WeatherType.WIND -> {
                // A hex literal with a 0xFF top byte exceeds Int.MAX_VALUE, so Kotlin types it as
                // Long. toInt keeps the low 32 bits, giving a negative Int with the same ARGB
                // bits.
                bgColor.on(0xFFBDC368.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_wind,
                    "resonance/bg_rsn_sea_wind.pag",
                    null
                )
            }

            WeatherType.SUN -> {
                bgColor.on(0xFF3575BD.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_day,
                    "resonance/bg_rsn_sea_day.pag",
                    null
                )
            }

            WeatherType.SNOW -> {
                bgColor.on(0xFFD9EFFD.toInt())
                // Only the snow and rain variants get a non-null overlay path. Wind, sun,
                // nightfall, firework and the default leave the third element null, so callers
                // must handle null there.
                Triple(
                    R.drawable.bg_rsn_beach_day_snow,
                    "resonance/bg_rsn_sea_day_snow.pag",
                    "resonance/bg_rsn_scene_snow.pag"
                )
            }

            WeatherType.RAIN -> {
                bgColor.on(0xFF6D9E89.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_day_rain,
                    "resonance/bg_rsn_sea_day_rain.pag",
                    "resonance/bg_rsn_scene_rain.pag"
                )
            }

            WeatherType.NIGHTFALL -> {
                bgColor.on(0xFFB48AA6.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_dusk,
                    "resonance/bg_rsn_sea_dusk.pag",
                    null
                )
            }

            // All three rain variants share bg_rsn_scene_rain.pag as the overlay and differ only
            // in color, drawable and sea path. The snow variants share bg_rsn_scene_snow.pag in
            // the same way.
            WeatherType.NIGHTFALL_RAIN -> {
                bgColor.on(0xFFF18D51.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_dusk_rain,
                    "resonance/bg_rsn_sea_dusk_rain.pag",
                    "resonance/bg_rsn_scene_rain.pag"
                )
            }

            WeatherType.NIGHTFALL_SNOW -> {
                bgColor.on(0xFFBBA2C0.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_dusk_snow,
                    "resonance/bg_rsn_sea_dusk_snow.pag",
                    "resonance/bg_rsn_scene_snow.pag"
                )
            }

            WeatherType.NIGHT_RAIN -> {
                bgColor.on(0xFF63A9B3.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_night_rain,
                    "resonance/bg_rsn_sea_night_rain.pag",
                    "resonance/bg_rsn_scene_rain.pag"
                )
            }

            WeatherType.NIGHT_SNOW -> {
                bgColor.on(0xFFBCD2F1.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_night_snow,
                    "resonance/bg_rsn_sea_night_snow.pag",
                    "resonance/bg_rsn_scene_snow.pag"
                )
            }

            WeatherType.FIREWORK -> {
                bgColor.on(0xFFA38CD4.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_night_firework,
                    "resonance/bg_rsn_sea_night_firework.pag",
                    null
                )
            }

            else -> {
                bgColor.on(0xFF3A4E89.toInt())
                Triple(
                    R.drawable.bg_rsn_beach_night,
                    "resonance/bg_rsn_sea_night.pag",
                    null
                )
            }
        }
    }

    /**
     * Returns 2 for the three snow types, 1 for the three rain types and 0 for anything else,
     * including null. These are exactly the types for which getBackground returns a non-null
     * overlay, so a non-zero category always pairs with a non-null third element.
     */
    fun getSceneType(type: WeatherType?): Int {
        return when (type) {
            WeatherType.SNOW, WeatherType.NIGHTFALL_SNOW, WeatherType.NIGHT_SNOW -> 2
            WeatherType.RAIN, WeatherType.NIGHT_RAIN, WeatherType.NIGHTFALL_RAIN -> 1
            else -> 0
        }
    }
}
