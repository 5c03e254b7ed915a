/*
 * Each call returns the dialog's weather type at a fixed index, or null when there is no list or
 * the index is out of range.
 */
package com.quanetia.xindao.home.pray

import com.quanetia.xindao.resource.kitty.WeatherType

internal class WeatherTypeGetter(
    private val dialog: WeatherDetailDialog,
    private val index: Int
) : () -> WeatherType? {

    override fun invoke() = dialog.getWeatherTypes()?.getOrNull(index)
}
