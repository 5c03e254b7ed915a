/*
 * Shows a warehouse entry header with a "more" link and hosts a content view controller inside it.
 * onInitView sets up a debounced click on the link and then attaches the content controller to the
 * frame. onResume sends the header back to its unselected style. setSelectedState switches the
 * background, the title colour, the link colour and the arrow icon together between two looks. It
 * stores the look it last applied in an atomic flag, so a repeated call with the same value does
 * nothing.
 */
package com.quanetia.xindao.dailychallenge.mood.warehouse

import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.quanetia.ui.clickDebounce
import com.quanetia.util.DimenUtils
import com.quanetia.widgets.text.TextImageSizeView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.route.util.EventTracker
import com.ruffian.library.widget.RConstraintLayout
import java.util.concurrent.atomic.AtomicBoolean

class WHMoreVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_dailychallenge_vc_warehouse_more) {
    /**
     * Built on first use in onInitView, using the same parent host as this controller.
     */
    private val contentVC by lazy { WHContentVC(parent) }

    /**
     * Used as explicit icon bounds, because setCompoundDrawables draws a drawable only within the
     * bounds set on it.
     */
    private val iconSize by lazy { DimenUtils.dp2px(16) }

    /**
     * Starts false, so the first setSelectedState(false) returns early and the style from the
     * layout XML stays in place.
     */
    private val selected = AtomicBoolean(false)

    /**
     * 切换入口的选中样式
     */
    private fun setSelectedState(isSelected: Boolean) {
        // Skips every view lookup and restyle when the requested state is already the one applied.
        if (selected.get() == isSelected) return
        selected.set(isSelected)

        // 设置背景色
        root.findViewById<RConstraintLayout>(R.id.iv_challenge_entry)
            .helper.setBackgroundColorNormal(if (isSelected) 0x4dffffff else -0x1)
        // 设置标题色
        root.findViewById<TextImageSizeView>(R.id.tv_entry_title)
            .setTextColor(if (isSelected) Color.WHITE else Color.BLACK)
        // 设置“更多”入口文字色
        root.findViewById<TextImageSizeView>(R.id.tv_entry_more)
            .setTextColor(if (isSelected) 0xfffefefe.toInt() else 0xffaaaaaa.toInt())
        val iconRes = if (isSelected) R.drawable.ic_arrow_right_white_light else R.drawable.ic_arrow_right_light
        // let runs even when getDrawable returns null, and in that case the end drawable is
        // cleared.
        ContextCompat.getDrawable(context, iconRes)?.also { it.setBounds(0, 0, iconSize, iconSize) }
            .let { root.findViewById<TextImageSizeView>(R.id.tv_entry_more).setCompoundDrawables(null, null, it, null) }

    }

    override fun onResume() {
        super.onResume()
        // Every resume returns the entry to the unselected style.
        setSelectedState(false)
    }

    override fun onInitView() {
        super.onInitView()
        root.findViewById<TextImageSizeView>(R.id.tv_entry_more)
            .clickDebounce {
                // Opens the daily challenge main route with this controller as the origin, then
                // records a tracking event.
                RouteNavigator.navigate(this@WHMoreVC, "/daily_challenge/main")
                EventTracker.track("XQC0015")
            }
        // Inflates the content controller into fl_content after the link's click handling is set
        // up.
        contentVC.attachTo(root.findViewById<FrameLayout>(R.id.fl_content))
    }
}
