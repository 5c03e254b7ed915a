package com.quanetia.xindao.island

import androidx.annotation.DrawableRes
import com.quanetia.xindao.entity.user.IslandBean
import com.quanetia.xindao.resource.kitty.WeatherIcons
import com.quanetia.xindao.resource.kitty.WeatherType
import java.util.Calendar

/**
 * Local weather icons for an island whose weather came without the server's icon.
 */
object IslandWeatherUtils {

    /** The icon of the island's weather type; an unknown type shows sun by day, starlight at night. */
    @DrawableRes
    fun weatherIcon(bean: IslandBean): Int {
        val type = WeatherType.values().firstOrNull { it.wkey == bean.islandWeather?.type }
            ?: if (Calendar.getInstance()[Calendar.HOUR_OF_DAY] in 6..18) WeatherType.SUN else WeatherType.STARLIGHT
        return WeatherIcons.getIconRes(type)
    }
}

@DrawableRes
fun IslandBean.weatherIconRes(): Int = IslandWeatherUtils.weatherIcon(this)
