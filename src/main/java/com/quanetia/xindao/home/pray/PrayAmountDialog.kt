/*
 * Fills a row with one button per weather returned by WeatherResources.availableWeathers. A tap
 * hands that weather to PrayMissionVM and closes the dialog; the close icon also closes it.
 */
package com.quanetia.xindao.home.pray

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.home.R
import com.quanetia.xindao.resource.kitty.WeatherResources

/** The kites of the prayer: flying one picks the coming weather among those of this time of day. */
class PrayAmountDialog : BaseDialogFragment() {

    /**
     * Lazy, so the view model is first fetched on the first weather tap.
     */
    private val missionVM by lazy { getViewModel(PrayMissionVM::class.java) }

    override val layoutId: Int
        get() = R.layout.mdr_home_dialog_pray_amount

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val weathers = view.findViewById<LinearLayout>(R.id.ll_weathers)
        // Buttons are added in list order. An empty list leaves only the close icon.
        WeatherResources.availableWeathers().forEach { weather ->
            weathers.addView(Button(view.context).apply {
                text = weather.wName
                setOnClickListener {
                    // The weather is handed over before the dialog is dismissed.
                    missionVM.updateWeatherAndNavigate(weather)
                    dismissDialog()
                }
            })
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissDialog() }
    }
}
