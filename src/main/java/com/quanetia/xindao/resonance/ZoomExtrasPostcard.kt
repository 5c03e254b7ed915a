/*
 * Adds a view's on-screen centre to a navigation Postcard as the extras_zoom point.
 */
package com.quanetia.xindao.resonance

import android.graphics.PointF
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.feature.base.ui.act.ActWindow

private class ZoomExtrasPostcard(
    private val frag: HomeRsnFrag,
    private val view: View,
) : (Postcard) -> Unit {

    /**
     *  填充跳转信息
     */
    override fun invoke(navigation: Postcard) {
        ActWindow.prepare(frag.activity?.window)
        // Reuses frag.loc as the output array for the top-left screen position.
        view.getLocationOnScreen(frag.loc)
        // Half the size plus the screen offset, so width 200 at left 50 gives x 150.
        val x = view.width / 2F + frag.loc[0]
        val y = view.height / 2F + frag.loc[1]
        navigation.withParcelable("extras_zoom", PointF(x, y))
    }
}
