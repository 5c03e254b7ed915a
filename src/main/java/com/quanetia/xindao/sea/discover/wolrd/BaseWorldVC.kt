/*
 * A base view controller that can show a one-time guide over a given view. showGroupGuide returns
 * early unless the view is attached, the controller is alive and resumed, and a stored flag says
 * the guide has not appeared before. It then sets the flag, builds a rounded highlight below the
 * view's window position, and launches it. groupCtrl holds the running controller, so a tap on the
 * tip can dismiss it, and it is cleared when the guide is removed.
 */
package com.quanetia.xindao.sea.discover.wolrd

import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import callback.GuideStateListener
import com.quanetia.storage.fromStorage
import com.quanetia.storage.putIfSticky
import com.quanetia.ui.isAlive
import com.quanetia.util.dpToPxRounded
import com.quanetia.util.dipToPx
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.base.utils.showGuideTip
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideBuilder
import com.quanetia.xindao.feature.views.guide.model.GuideModel
import com.quanetia.xindao.feature.views.guide.model.GuideTipModel
import com.quanetia.xindao.sea.R
import guide.GuideLauncher

abstract class BaseWorldVC(parent: KodeinViewElement, layoutId: Int) :
    BaseViewController(parent, layoutId) {

    companion object {
        private const val KEY_GROUP_GUIDE = "float_island_discover_guide"
    }

    /**
     * Set only while a guide is running; it is cleared in onRemoved.
     */
    private var groupCtrl: GuideController? = null

    protected fun showGroupGuide(target: View?) {
        if (target == null) return
        if (!target.isAttachedToWindow) return
        if (!isAlive()) return
        if (isResumed && !isGroupGuideShown()) {
            val location = IntArray(2)
            target.getLocationInWindow(location)
            // A window y of 0 skips the guide before the flag is written, so a later call can try
            // again.
            if (location[1] == 0) return

            // The flag is stored before the guide is built, so it stays set even if the controller
            // below is null.
            KEY_GROUP_GUIDE.putIfSticky(true)
            // Example at density 3 with the view's top at y=900: height is 900+126=1026. On a
            // 1080px screen, left is 30 and width is 1020, so the rectangle spans x 30 to 1050.
            val height = location[1] + dpToPxRounded(42)
            val left = dipToPx(10f)
            val width = screenWidth() - left * 2
            // The highlight is 40dp shorter than the view. A 600px view at density 3 gives
            // 600-120=480, so the rectangle runs from y 1026 to 1506.
            val padH = target.height - dipToPx(40f)
            val top = height.toFloat()

            val guideBuilder = GuideBuilder.create()
            guideBuilder.setTargetLayout(R.layout.mdr_sea_guide_group)
                .addHighlight(
                    RectF(left, top, left + width, top + padH),
                    GuideModel.GuideShape.ROUND_RECTANGLE, dpToPxRounded(8),
                    GuideTipModel.Builder().setLayoutListener { groupCtrl?.dismiss() }.build()
                )
                .setOnShowListener { view, controller ->
                    val tvGuideText = view.findViewById<TextView>(R.id.tv_guide_text)
                    val params = tvGuideText.layoutParams as FrameLayout.LayoutParams
                    // Places the guide text 180dp above the highlight top. With the numbers above,
                    // the margin is 1026-540=486px.
                    params.topMargin = height - dpToPxRounded(180)
                    tvGuideText.layoutParams = params
                    showGuideTip(
                        "和你感受相同的岛友都在这\n登岛匿名倾诉、交流吧",
                        tvGuideText, delay = 85
                    )
                }

            val controller = GuideLauncher.with(hostActivity())
                .setLabel("GroupGuide")
                .alwaysShow(true)
                .addPage(guideBuilder)
                .setStateListener(object : GuideStateListener {
                    override fun onShown(controller: GuideController?) {}

                    override fun onRemoved(controller: GuideController?) {
                        groupCtrl = null
                    }
                })
                .build()
            groupCtrl = controller
            // If build() returns null, nothing is shown, but the flag has already been saved.
            controller?.show()
        }
    }

    /**
     * Defaults to false when the key has never been stored.
     */
    private fun isGroupGuideShown() = KEY_GROUP_GUIDE.fromStorage(false)

}
