/*
 * Shows two one-time guide overlays on the map screen and records a flag in KeyValueStorage for
 * each one it shows, so a guide whose flag is set is never built or shown again. Each ON_START
 * runs touchGuide, which builds a GuideController for every guide that has not been shown and
 * stores it in controllers. After a 450 ms pause it shows the first guide in guideIds order that
 * is still unflagged, but only if no guide is already on screen. When a guide reports removal,
 * touchGuide runs again and that guide's controller is dropped, so guide 2 follows guide 1. Hint
 * text inside both overlays is typed out by coroutines on scope, which onRelease cancels at
 * ON_DESTROY.
 */
package com.quanetia.xindao.graph

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.animator.animateStartUp
import com.quanetia.storage.KeyValueStorage
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideConfig
import com.quanetia.xindao.feature.views.guide.model.Highlight
import com.quanetia.xindao.feature.views.guide.model.HighlightOptions
import com.quanetia.xindao.feature.views.guide.model.RelativeGuide
import com.quanetia.xindao.route.util.EventTracker
import guide.Guide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnGuideChangedListener

class GraphGuide(
    private val activity: FragmentActivity
) : LifecycleObserver {

    companion object {
        private const val KEY_GRAPH_GUIDE = "graph@guide1"
        private const val KEY_GRAPH_GUIDE_2 = "graph@guide2"
        /**
         * Milliseconds touchGuide waits before it checks for and shows a guide.
         */
        private const val RESTORE_ANIM_DURATION = 450L
        /**
         * Pause in ms before each character in animateText, so a 30-character text takes 30 × 85 =
         * 2550 ms to finish.
         */
        private const val MAP_TEXT_DELAY = 85L
        private val HINT_TEXT = "心岛有很多等待探索的暖心功能\n循着地图指引，去体验满满的温暖与爱吧"
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Guide ids in priority order: touchGuide tries them front to back, and prepareGuide ignores
     * any id not listed here.
     */
    private val guideIds = intArrayOf(1, 2)
    /**
     * With a SupervisorJob, a failing coroutine does not cancel the other typing or show
     * coroutines; onRelease cancels the whole scope.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
    /**
     * Holds an entry from the time prepareGuide creates it until onRemoved, tryShowGuide or
     * onRelease takes it out.
     */
    private val controllers = ArrayMap<Int, GuideController>()

    private fun showMapHint(root: View, mapController: GuideController?) {
        val mapHint: TextView = root.findViewById(R.id.tv_guide_map)
        mapHint.animateStartUp(DimenUtils.dpToPx(5f))
        animateText(HINT_TEXT, mapHint)
    }

    private fun onGuideClick(view: View) {
        // A click on guide 2's highlight closes that guide through its controller, and does
        // nothing once the controller is gone from the map.
        controllers[2]?.remove()
    }

    private fun hasActiveGuide(): Boolean {
        // With no prepared controllers nothing can be showing, so the per-id check is skipped.
        if (controllers.isEmpty()) {
            return false
        }
        return guideIds.any { controllers[it]?.isShowing() == true }
    }

    private fun tryShowGuide(guideId: Int): Boolean {
        val key = guideKey(guideId)

        // A guide that is already flagged is discarded rather than shown, which lets touchGuide's
        // loop move on to the next id.
        if (KeyValueStorage.get(key, false)) {
            controllers.remove(guideId)
            return false
        }

        // Returns false when prepareGuide could not build a controller, for example when guide 2's
        // target view was missing.
        val controller = controllers[guideId] ?: return false
        controller.show()
        // The flag is written right after show, so this guide is never built again even if the
        // user never dismisses it.
        KeyValueStorage.put(key, true)
        EventTracker.track("XSYD0019")
        return true
    }

    // Types the text out one character at a time.
    private fun animateText(text: String, view: TextView) {
        val length = text.length
        scope.launch {
            val builder = StringBuilder()
            for (i in 0 until length) {
                delay(MAP_TEXT_DELAY)
                builder.append(text[i])
                withContext(Dispatchers.Main) {
                    view.text = builder
                }
            }
        }
    }

    private fun createController(guideId: Int, key: String): GuideController? {
        val builder = GuideConfig.newInstance()
        when (guideId) {
            1 -> {
                builder.setLayoutRes(R.layout.mdr_graph_guide1)
                    .setBackgroundColor(0)
                    .setOnLayoutInflatedListener { view, controller -> showMapHint(view, controller) }
            }
            2 -> {
                // If the highlight target is not in the layout yet, no controller is made and the
                // next touchGuide tries again.
                val target = activity.findViewById<View>(R.id.cls_fragpg) ?: return null
                builder.addHighlight(
                    target,
                    Highlight.Shape.ROUND_RECTANGLE,
                    DimenUtils.dpToPxInt(10),
                    0,
                    HighlightOptions.Builder()
                        .setRelativeGuide(object : RelativeGuide(R.layout.mdr_graph_guide2, Gravity.BOTTOM) {
                            override fun onLayoutInflated(view: View?, controller: GuideController?) {
                                val fragmentHint = view?.findViewById<TextView>(R.id.tv_guide_fragment)
                                if (fragmentHint != null) {
                                    fragmentHint.animateStartUp(DimenUtils.dpToPx(5f))
                                    animateText(
                                        "全部探索完成后，藏宝图将开启\n可以获得「心之旅人」专属套装和铭语哦！",
                                        fragmentHint
                                    )
                                }
                            }
                        })
                        .setOnClickListener { onGuideClick(it) }
                        .build()
                )
            }
        }
        return Guide.with(activity).setLabel(key)
            .alwaysShow(true)
            .addGuidePage(builder)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                // Once a guide is gone, drop its controller and look for the next one.
                override fun onRemoved(controller: GuideController?) {
                    touchGuide()
                    // touchGuide only launches a delayed check, so this removal is done before
                    // that check reads controllers. The break stops the loop as soon as an entry
                    // is removed.
                    for (id in controllers.keys) {
                        if (controllers[id] == controller) {
                            controllers.remove(id)
                            break
                        }
                    }
                }

                override fun onShowed(controller: GuideController?) {
                }

            })
            .build()
    }

    /**
     * An existing controller is reused. touchGuide passes false for activateImmediately so that it
     * does not call itself again.
     */
    private fun prepareGuide(guideId: Int, activateImmediately: Boolean = true) {
        if (!guideIds.contains(guideId)) {
            return
        }
        val key = guideKey(guideId)
        if (KeyValueStorage.get(key, false)) {
            return
        }
        if (controllers[guideId] == null) {
            val controller = createController(guideId, key)
            if (controller != null) {
                controllers.put(guideId, controller)
            }
        }
        if (activateImmediately) {
            touchGuide()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        // This stops further ON_START callbacks and any pending delayed show or typing.
        activity.lifecycle.removeObserver(this)
        scope.cancel()
        controllers.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun touchGuide() {
        // Both controllers are built first so the delayed step can pick whichever unshown guide
        // comes first in guideIds.
        prepareGuide(1, activateImmediately = false)
        prepareGuide(2, activateImmediately = false)

        scope.launch {
            delay(RESTORE_ANIM_DURATION)
            // The check is skipped while any guide is showing, so a repeated ON_START or onRemoved
            // does not stack overlays.
            if (!hasActiveGuide()) {
                withContext(Dispatchers.Main) {
                    for (id in guideIds) {
                        // The loop stops at the first guide actually shown. For example, with
                        // guide 1 flagged and guide 2 not, id 1 is dropped and returns false, then
                        // guide 2 is shown.
                        if (tryShowGuide(id)) {
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ids 1 and 2 reach this method from prepareGuide and tryShowGuide.
     */
    private fun guideKey(guideId: Int): String {
        return when (guideId) {
            1 -> KEY_GRAPH_GUIDE
            2 -> KEY_GRAPH_GUIDE_2
            else -> ""
        }
    }
}
