/*
 * A popup that shows the share guide layout. It fades in from half opacity while scaling about a
 * pivot near its top-left edge, both over 200 ms.
 */
package com.quanetia.xindao.dailychallenge.album

import android.app.Activity
import android.view.animation.Animation
import com.quanetia.xindao.dailychallenge.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class ShareGuidePop(
    activity: Activity
) : BasePopupWindow(activity) {

    init {
        // The content view is set in init so the layout exists before the popup is shown.
        this.setContentView(R.layout.mdr_dailychallenge_pop_share_guide)
    }


    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withAlpha(
                AlphaConfig().from(0.5f).to(1.0f).duration(200)
            )
            .withScale(
                ScaleConfig().pivotX(0.1f).pivotY(0.0f).duration(200)
            )
            .toShow()

    }
}
