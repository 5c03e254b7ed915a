/*
 * Fades out the dialog's notice text with zero duration, and in the callback hides it. If the
 * notice was marked selected, the mark is cleared and the dialog gets the next weather from the
 * global weather value.
 */
package com.quanetia.xindao.home.pray

import android.widget.TextView
import com.quanetia.animator.fadeOut
import com.quanetia.cookielib.makeGone
import com.quanetia.xindao.feature.base.weather.getGlobalWeather2
import com.quanetia.xindao.home.R

internal class ShowNoticeTask(
    private val dialog: WeatherDetailDialog
) {

    fun run() {
        fadeOut(dialog.findViewById<TextView>(R.id.tv_notice), duration = 0L) {
            dialog.findViewById<TextView>(R.id.tv_notice).makeGone()

            // A selected notice means the next weather is waiting to be shown
            if (dialog.findViewById<TextView>(R.id.tv_notice).isSelected) {
                // Clearing the mark first means a later run will not apply the next weather again.
                dialog.findViewById<TextView>(R.id.tv_notice).isSelected = false
                dialog.setWeather(getGlobalWeather2().value.nextWeather)
            }
        }
    }
}
