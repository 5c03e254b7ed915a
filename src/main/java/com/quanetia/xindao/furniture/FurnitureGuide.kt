/*
 * Keeps one activity-bound instance that builds and shows up to three highlight guides, at most
 * one per call. touchGuide first has prepareGuide build and cache a GuideController for the given
 * step in guideControllers. Then, 300 ms later on a main-thread scope, it shows the first of ids
 * 1, 2, 3 that is cached and passes the putSticky check. It shows nothing if a BaseDialogFragment
 * is added or a cached guide is already showing. Each guide's tap handler acts and then dismisses
 * its controller, and onDismiss drops that controller from the map.
 */
package com.quanetia.xindao.furniture

import android.graphics.RectF
import android.view.View
import androidx.collection.ArrayMap
import app.state.AppState
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.screenWidth
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideBuilder
import com.quanetia.xindao.feature.views.guide.model.GuideModel
import com.quanetia.xindao.feature.views.guide.model.GuideTipModel
import controller.GuideControllerBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.GuideListener

class FurnitureGuide(private val act: BaseActivity) {

    companion object {
        /**
         * Holds the BaseActivity until clearInstance; create overwrites it without clearing the
         * previous instance's guides or scope.
         */
        private var sInstance: FurnitureGuide? = null
        fun getInstance(): FurnitureGuide? {
            return sInstance
        }

        fun clearInstance() {
            getInstance()?.clearGuides()
            sInstance = null
        }

        fun create(act: BaseActivity) {
            sInstance = FurnitureGuide(act)
        }
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Once clearGuides cancels
     * this scope it stays cancelled, so later touchGuide launches never run on this instance.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Keyed by guide id 1 to 3; prepareGuide adds entries, while onDismiss and a true putSticky
     * result in showGuide remove them.
     */
    private val guideControllers: ArrayMap<Int, GuideController> by lazy {  ArrayMap() }

    fun clearGuides() {
        coroutineScope.cancel()
        guideControllers.clear()
    }

    /**
     * The default -1 is not in getGuideIds, so prepareGuide returns early and only guides cached
     * earlier can show. For example, touchGuide(2) with nothing else cached builds guide 2 and
     * then shows it.
     */
    fun touchGuide(step: Int = -1) {
        prepareGuide(step)
        coroutineScope.launch {
            // The checks below run only after the delay, so a dialog or guide that appears within
            // these 300 ms still blocks this call.
            delay(300L)
            if (hasDialogShowing()) return@launch
            if (hasPendingGuide()) return@launch
            withContext(Dispatchers.Main) {
                // Ids are tried in order 1, 2, 3; the break on the first success keeps it to one
                // guide per call.
                for (id in getGuideIds()) {
                    if (showGuide(id)) {
                        break
                    }
                }
            }
        }
    }

    private fun hasDialogShowing(): Boolean {
        for (f in act.supportFragmentManager.fragments) {
            if (f is BaseDialogFragment && f.isAdded) {
                return true
            }
        }
        return false
    }

    private fun showGuide(id: Int): Boolean {
        val tag = getGuideKey(id)
        // On a true result the cached controller is dropped and false returned, so touchGuide
        // moves on to the next id.
        if (putSticky(tag, false)) {
            guideControllers.remove(id)
            return false
        }
        // An id with no cached controller also returns false, letting the loop continue.
        val guide = guideControllers[id] ?: return false
        guide.show()
        putIfSticky(tag, true)
        return true
    }

    private fun hasPendingGuide(): Boolean {
        if (guideControllers.isEmpty()) {
            return false
        }
        for (id in getGuideIds()) {
            val guide = guideControllers[id]
            if (guide?.isShowing() == true) {
                return true
            }
        }
        return false
    }

    private fun getGuideIds() = intArrayOf(1, 2, 3)

    private fun getGuideKey(id: Int): String {
        return when (id) {
            1 -> "furniture_guide_buy"
            2 -> "furniture_guide_to_own"
            3 -> "furniture_guide_use"
            else -> ""
        }
    }

    private fun prepareGuide(id: Int) {
        if (id !in getGuideIds()) return
        val tag = getGuideKey(id)
        if (putSticky(tag, false)) {
            return
        }
        // An existing controller is kept. createGuide can return null, for guide 2 when the tab
        // view is absent, so nothing is cached and a later call retries.
        guideControllers[id]?: createGuide(id, tag)?.let {
            guideControllers[id] = it
        }
    }

    private fun createGuide(id: Int, tag: String): GuideController? {
        val guideBuilder = GuideBuilder.newInstance()
        when (id) {
            1 -> {
                // The top edge moves with screenWidth(): for a result of 72 px, topOffset = 72 / 36 *
                // 13 = 26 px, so the rectangle starts at 26 px + 238 dp.
                val topOffset = (screenWidth() / 36f * 13f)
                // Guide 1 is a 106 by 182 dp rectangle whose left edge sits 6 dp from the screen
                // edge.
                val l = 6f.dipToPx()
                val t = topOffset + 238f.dipToPx()
                guideBuilder.layout(R.layout.mdr_furniture_guide_buy)
                    .addHighlight(RectF(l, t, 106f.dipToPx() + l, 182f.dipToPx() + t),
                        GuideModel.GuideShape.ROUND_RECTANGLE,
                        10.dpToPxRounded(),
                        GuideTipModel.Builder().onClick {
                            onBuyGuideClick(it)
                        }.build()
                    )
            }

            2 -> {
                // Guide 2 highlights the tab view itself instead of a computed rectangle.
                val tabView = act.findViewById<View>(R.id.v_tab_owner) ?: return null
                guideBuilder.layout(R.layout.mdr_furniture_guide_to_owner)
                    .addHighlight(tabView,
                        GuideModel.GuideShape.ROUND_RECTANGLE,
                        10.dpToPxRounded(),
                        5.dpToPxRounded(),
                        GuideTipModel.Builder().onClick {
                            onOwnerGuideClick(tabView)
                        }.build()
                    )
            }

            3 -> {
                // This centres a 98 dp box in the first of three equal columns inside 14 dp side
                // margins. At 1080 px wide and 3 px per dp: (1080 - 84) / 3 = 332, then 332 - 294
                // = 38, halved to 19. That gives l = 42 + 19 = 61 px.
                val l = 14.dpToPxRounded() +
                    ((DeviceUtils.getScreenWidth() - 28.dpToPxRounded()) / 3f - 98.dpToPxRounded()) / 2
                val t = 170f.dipToPx()
                guideBuilder.layout(R.layout.mdr_furniture_guide_to_use)
                    .addHighlight(RectF(l, t, 98.dpToPxRounded() + l, 182f.dipToPx() + t),
                        GuideModel.GuideShape.ROUND_RECTANGLE,
                        10.dpToPxRounded(),
                        GuideTipModel.Builder().onClick {
                            onUseGuideClick(it)
                        }.build()
                    )
            }
        }

        return GuideControllerBuilder.of(act)
            .tag(tag)
            .autoDismiss(true)
            .guide(guideBuilder)
            .listener(object : GuideListener {
                override fun onDismiss(controller: GuideController?) {
                    // Removing the dismissed controller lets the next touchGuide call show the
                    // next cached id. The break stops the iteration right after the removal.
                    for (key in guideControllers.keys) {
                        if (guideControllers[key] == controller) {
                            guideControllers.remove(key)
                            break
                        }
                    }
                }

                override fun onShow(controller: GuideController?) {

                }
            })
            .build()
    }


    private fun onUseGuideClick(@Suppress("UNUSED_PARAMETER") view: View) {
        AppState.instance.setTab(30)
        guideControllers[3]?.dismiss()
    }

    private fun onOwnerGuideClick(view: View) {
        // performClick runs the tab's own click listener; the dismiss that follows then clears
        // entry 2 through onDismiss.
        view.performClick()
        guideControllers[2]?.dismiss()
    }

    private fun onBuyGuideClick(@Suppress("UNUSED_PARAMETER") view: View) {
        AppState.instance.setTab(10)
        guideControllers[1]?.dismiss()
    }

}
