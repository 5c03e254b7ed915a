/*
 * Builds the island widget in code: a full-size placeholder picture, a weather icon in the top end
 * corner and a score line centred at the bottom. updateIsland refreshes the icon and scores
 * together.
 */
package com.quanetia.xindao.island

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quanetia.xindao.resource.R
import com.quanetia.xindao.resource.kitty.WeatherIcons
import com.quanetia.xindao.resource.kitty.WeatherType

/**
 * The island on the home scene: the island picture, its weather in a corner and its growing and
 * mood scores under it.
 */
class IslandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val island = ImageView(context).apply { setImageResource(R.drawable.ic_island_holder) }
    private val weather = ImageView(context)
    private val scores = TextView(context)

    init {
        addView(island, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(weather, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        addView(scores, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
    }

    fun updateIsland(growingScore: Int?, moodScore: Int?, weatherType: Int?) {
        // weatherType is matched against each WeatherType's wkey; a null or unknown type clears
        // the icon.
        val type = WeatherType.values().firstOrNull { it.wkey == weatherType }
        if (type != null) weather.setImageResource(WeatherIcons.getSmallIconRes(type)) else weather.setImageDrawable(null)
        // Missing scores show as 0, so growingScore 12 with a null moodScore gives "12 · 0".
        scores.text = "${growingScore ?: 0} · ${moodScore ?: 0}"
    }
}
