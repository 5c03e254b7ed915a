/*
 * Shows the weather guide as a popup built from its own layout, fading in from half opacity while
 * sliding down into place over 200 ms.
 */
package com.quanetia.xindao.treasure.guidePop

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import com.quanetia.xindao.treasure.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class WeatherGuidePop(act: Activity) : BasePopupWindow(act) {

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Tapping anywhere on the guide's content dismisses it; no separate close control is wired
        // here.
        contentView.setOnClickListener { dismiss() }
    }

    init {
        setContentView(R.layout.mdr_island_treasure_pop_guide_weather)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig().from(0.5f).to(1f).duration(200))
            .withTranslation(TranslationConfig().fromY(-0.1f).toY(0f).duration(200))
            .toShow()
    }
}
