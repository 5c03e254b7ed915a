/*
 * Shows one-time onboarding highlights over two buttons of a home fragment, furniture (type 3) and
 * island (type 7), and records in SpUtils which ones have been seen. attach binds a singleton to
 * the fragment and observes its lifecycle. onCreate builds a GuideController for each unseen type
 * through showGuide and createGuide. After 800 ms it shows the first unseen guide in allGuides
 * order, unless one is already showing. Tapping a highlight dismisses that guide and forwards the
 * click to the real button, while showing one places a bubble above the target and types its text
 * out.
 */
package com.quanetia.xindao.home.house

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanetia.animator.fadeTo
import com.quanetia.util.SpUtils
import com.quanetia.util.dipToPx
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideBuilder
import com.quanetia.xindao.feature.views.guide.model.GuideModel
import com.quanetia.xindao.feature.views.guide.model.GuideTipModel
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.util.logEvent
import guide.ControllerBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HouseGuide(
    /**
     * 展示引导所在的页面
     */
    private var parent: Fragment?
) : DefaultLifecycleObserver {

    companion object {

        /**
         * Replaced on every attach; reading it before any attach throws, which obtainInstance
         * avoids with isInitialized.
         */
        lateinit var INSTANCE: HouseGuide

        /**
         * 获取 HouseGuide 对象，未设置时新建一个
         */
        fun obtainInstance(): HouseGuide? {
            // Without attach, the returned object has no parent and is not stored, so its
            // touchGuide and createGuide do nothing.
            return if (::INSTANCE.isInitialized) INSTANCE else HouseGuide(null)
        }

        /**
         * 关联引导与页面
         */
        fun attach(fragment: Fragment) {
            INSTANCE = HouseGuide(fragment)
            // If the fragment is already past CREATED, addObserver replays onCreate at once, so
            // touchGuide runs before attach returns.
            fragment.lifecycle.addObserver(INSTANCE)
        }

        /**
         * Any type other than 3 or 7 gets null, which makes showGuide, playGuideOnce and
         * dismissGuide return without acting.
         */
        private fun keyForType(type: Int): String? {
            return when(type) {
                7 -> "guide_new_island"
                3 -> "guide2_furniture"
                else -> null
            }
        }
    }

    /**
     * The SupervisorJob keeps one failing child, such as a text animation, from cancelling the
     * delayed selection or other animations.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Holds built controllers that are not yet dismissed; an entry leaves when its guide is
     * clicked, dismissed or found already seen.
     */
    private var guideControllers = ArrayMap<Int, GuideController>()

    // 所有引导入口
    private val allGuides = arrayOf(
        3,
        7
    )

    /**
     * Returns null when the fragment is released, the key is empty or the target view is not
     * found, for example before the fragment's view exists.
     */
    private fun createGuide(type: Int, key: String): GuideController? {

        // 已经销毁直接返回 null
        val parent = parent ?: return null

        if (key.isEmpty()) return null

        val context = parent.resources
        // Passed only to the island highlight, where the furniture highlight passes 0.
        val highlightOffset = context.getDimensionPixelOffset(R.dimen.px_26)
        val guideBuilder = GuideBuilder.create()

        when (type) {
            // 装扮入口
            3 -> {
                val targetView = parent.view?.findViewById<View>(R.id.iv_btn_furniture) ?: return null

                guideBuilder.setLayoutRes(R.layout.layout_home_guide_furniture)
                    .setBgColor(Color.TRANSPARENT)
                    .setHighlight(
                        targetView,
                        GuideModel.GuideShape.CIRCLE,
                        0,
                        0,
                        GuideTipModel.GuideTipBuilder()
                            .setOnClickListener {
                                // Tapping the highlighted area acts as a tap on the real furniture
                                // button.
                                onFurnitureClicked(targetView, it)
                            }
                            .build()
                    ).setOnShow { view, controller ->
                        showFurnitureTip(targetView, view, controller)
                    }

            }
            // 岛上奇遇入口
            7 -> {
                val targetView = parent.view?.findViewById<View>(R.id.iv_btn_island_treasure) ?: return null

                guideBuilder.setLayoutRes(R.layout.layout_home_guide_island)
                    .setBgColor(Color.TRANSPARENT)
                    .setHighlight(
                        targetView,
                        GuideModel.GuideShape.CIRCLE,
                        0,
                        highlightOffset,
                        GuideTipModel.GuideTipBuilder()
                            .setOnClickListener {
                                onIslandClicked(targetView, it)
                            }
                            .build()
                    ).setOnShow { view, controller ->
                        showIslandTip(targetView, view, controller)
                    }
            }
        }

        return ControllerBuilder.of(parent)
            .setKey(key)
            .setCancelable(true)
            .setGuide(guideBuilder)
            .build()
    }

    private fun showIslandTip(target: View, view: View, controller: GuideController) {
        view.findViewById<View>(R.id.tv_guide_island).run {
            // The bubble sits 126dp above the target and is centred over it as if 288dp wide. With
            // density 2, left 100px and width 60px: (576 − 60) / 2 = 258, so translationX = −158.
            translationY = target.top - dipToPx(126f)
            translationX = target.left - (dpToPxRounded(288) - target.width) / 2f
            fadeTo(dipToPx(5f))
            animateText("来看看你的情绪小世界吧", this as TextView)
        }
    }

    private fun onIslandClicked(target: View, view: View) {
        // The entry is removed before forwarding the click, so isAnyGuideShowing and playGuideOnce
        // no longer see this controller.
        guideControllers.remove(7)?.dismiss()
        target.performClick()
    }

    private fun showFurnitureTip(target: View, view: View, controller: GuideController) {
        view.findViewById<TextView>(R.id.tv_guide_furniture).run {
            translationY = target.top - dipToPx(126f)
            translationX = target.left - (dpToPxRounded(288) - target.width) / 2f
            fadeTo(dipToPx(5f))
            animateText("来尝试装扮自己的小屋吧", this)
        }
    }

    private fun onFurnitureClicked(target: View, view: View) {
        guideControllers.remove(3)?.dismiss()
        target.performClick()
    }

    /**
     * Each step shows a longer prefix, so a 3-character text appears at 0, 85 and 170 ms. It runs
     * in coroutineScope and stops when onDestroy cancels it.
     */
    private fun animateText(text: String, textView: TextView) {
        coroutineScope.launch {
            val stringBuilder = StringBuilder()
            text.forEach {
                stringBuilder.append(it.toString())
                withContext(Dispatchers.Main) {
                    textView.text = stringBuilder
                }
                // 每个字显示延时
                delay(85L)
            }
        }
    }

    /**
     * Returns true only when no fragment is attached; otherwise it schedules the selection and
     * returns false.
     */
    private fun touchGuide(): Boolean {

        if (parent == null) {
            return true
        }

        // 创建所有引导
        showGuide(3, false)
        showGuide(7, false)

        coroutineScope.launch {
            delay(800L)

            // If any guide is already visible after the delay, none is shown this round.
            if (isAnyGuideShowing()) return@launch

            withContext(Dispatchers.Main) {
                // 依次尝试展示引导，展示一个即停止
                for (type in allGuides) {
                    // Order 3, then 7; at most one guide is shown per call.
                    val showOnce = playGuideOnce(type)
                    if (showOnce) {
                        break
                    }
                }
            }
        }
        return false
    }

    private fun playGuideOnce(type: Int): Boolean {
        // A guide is marked seen as soon as it is shown, so cancelling it still counts as seen.
        val key = keyForType(type) ?: return false
        // 已经看过直接忽略
        if (SpUtils.get(key, false)) {
            // 去除对应guide引用
            guideControllers.remove(type)
            return false
        }
        guideControllers[type]?.run {
            show()
            SpUtils.put(key, true)
            when (type) {
                // Only the furniture guide logs an event.
                3 -> logEvent("XSYD0014")
            }
            return true
        }
        return false
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        touchGuide()
    }

    private fun isAnyGuideShowing(): Boolean {
        if (guideControllers.isEmpty()) return false
        for (key in allGuides) {
            if (guideControllers[key]?.isShowing() == true) {
                return true
            }
        }
        return false
    }

    private fun showGuide(type: Int, touch: Boolean = true) {
        // Unknown types are ignored before any preference lookup.
        if (!allGuides.contains(type)) return

        val key = keyForType(type) ?: return
        // 已经看过就忽略
        if (SpUtils.get(key, false)) return

        // 还没创建就创建
        if (guideControllers[type] == null) {
            // Built once per type; if creation fails because the view is missing, the next
            // showGuide call retries it.
            val guide = createGuide(type, key)
            guide?.run {
                guideControllers[type] = this
            }
        }

        if (touch) {
            // touchGuide builds both types and picks the first unseen one, so the guide shown may
            // differ from the type passed in.
            touchGuide()
        }
    }

    /**
     * 取消指定引导并标记已看过
     */
    fun dismissGuide(type: Int) {
        val key = keyForType(type) ?: return
        // Marks the guide as seen even if it was never shown, so it will not appear later.
        if (!SpUtils.get(key, false)) {
            SpUtils.put(key, true)
        }
        guideControllers.remove(type)?.dismiss()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops pending selections and typing animations before the controllers are dropped.
        coroutineScope.cancel()
        guideControllers.clear()
        parent?.lifecycle?.removeObserver(this)
        // 释放 parent 引用
        parent = null
    }

    /**
     * These lifecycle overrides only call super.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    fun showGuideNow(type: Int) {
        // Creates the guide if it is unseen and then runs the same delayed selection as onCreate.
        showGuide(type, true)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
