/*
 * Chooses the login background from the current weather, returning a drawable id paired with a PAG
 * asset path and pushing a matching color into bgColor.
 */
package com.quanetia.xindao.login

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.resource.kitty.WeatherResources
import com.quanetia.xindao.resource.kitty.WeatherType

abstract class LoginWeatherVM : BaseViewModel() {

    val bgColor = Store<Int>()

    // Resolved once on first access, then cached
    private var weather: WeatherType? = null
        get() = field ?: WeatherResources.currentWeather().also { field = it }

    /**
     * NIGHTFALL gives dusk, SUN gives day, and any other value, including null, gives night. Each
     * call also updates bgColor for the same branch.
     */
    fun getBackground(): Pair<Int, String> {
        val type = weather
        return when(type) {
            WeatherType.NIGHTFALL -> {
                // The literal is larger than Int.MAX_VALUE, so it is a Long. toInt() keeps the
                // ARGB bits, which makes a negative Int with opaque alpha.
                bgColor.update(0xfff8d2a8.toInt())
                R.drawable.bg_login_dusk to "login/login_dusk.pag"
            }
            WeatherType.SUN -> {
                bgColor.update(0xff8ebdf6.toInt())
                R.drawable.bg_login_day to "login/login_day.pag"
            }
            else -> {
                bgColor.update(0xff3998ca.toInt())
                R.drawable.bg_login_night to "login/login_night.pag"
            }
        }
    }
}
