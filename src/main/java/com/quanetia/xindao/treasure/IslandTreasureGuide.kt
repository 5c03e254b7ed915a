/*
 * Runs the island treasure page's first-use guides, offering three guide ids in a fixed order and
 * showing each only while its stored seen flag is unset. On every page start, a controller is
 * built and cached for each unseen guide. After a short delay, the first guide with an unset flag
 * and a cached controller is shown and its flag stored. When a guide is removed, its controller
 * leaves the cache and the check runs again, so the guides appear one after another. Destroying
 * the page cancels pending checks and empties the cache.
 */
package com.quanetia.xindao.treasure

import android.view.View
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.storage.KeyValueStorage
import com.quanetia.util.DimenUtils
import com.quanetia.xindao.feature.views.guide.core.GuideController
import com.quanetia.xindao.feature.views.guide.model.GuideConfig
import com.quanetia.xindao.feature.views.guide.model.GuideDialogBuilder
import com.quanetia.xindao.feature.views.guide.model.HighLight
import guidecore.GuideManager
import guidelistener.OnGuideChangedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each id keys the controller cache and maps to its own persisted flag key in getGuideKey.
 */
private const val GUIDE_BUTTON_WEATHER = 1
private const val GUIDE_BUTTON_FLOURISH = 2
private const val GUIDE_BUTTON_MISSION = 3

/**
 * Milliseconds touchGuide waits before checking for an open guide and showing the next one.
 */
private const val DELAY_TO_SHOW_GUIDE = 450L

/**
 * @Description : 岛屿宝藏页的新手引导
 */
class IslandTreasureGuide(private val act: IslandTreasureAct) : LifecycleObserver {

    /**
     * Registering in init ties ON_START and ON_DESTROY handling to the page's lifecycle without
     * further calls from the page.
     */
    init {
        //注册生命周期监听
        act.lifecycle.addObserver(this)
    }

    // 引导图 id 定义
    private val guideIds = arrayOf(
        GUIDE_BUTTON_WEATHER,
        GUIDE_BUTTON_FLOURISH,
        GUIDE_BUTTON_MISSION
    )

    // 协程作用域
    private val scope by lazy {
        // SupervisorJob keeps one failed launch from cancelling the scope, and the scope lives
        // until onRelease cancels it.
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    // 引导图控制器缓存, key 为引导 id, value 为控制器
    private val guideControllers = ArrayMap<Int, GuideController>()


    // 生命周期监听，页面销毁时清理引导(协程、控制器)
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        //移除生命周期监听
        act.lifecycle.removeObserver(this)
        //取消协程作用域
        scope.cancel()
        //清空引导控制器缓存
        guideControllers.clear()
    }

    // 生命周期监听, 页面可见时触发引导检查
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun touchGuide() {
        //先预先创建各个引导控制器
        guideIds.forEach { showGuideIfNeeded(it, false) }
        // Each start launches a new delayed check, so several checks can be pending at once, and
        // each one that finds no guide open may show one.
        scope.launch {
            // 延迟后再检查是否已有引导在显示
            delay(DELAY_TO_SHOW_GUIDE)
            // A guide still open from an earlier pass stops this pass, so it does not open a
            // second guide on top of it.
            if (isAnyGuideShowing()) {
                return@launch
            }
            // 向主线程切换
            withContext(Dispatchers.Main) {
                // Example: if the weather flag is already stored and the flourish controller is
                // cached, weather is skipped and dropped, flourish shows, and mission waits for a
                // later pass.
                for (guideId in guideIds) {
                    // 依次尝试显示引导图
                    val shown = showGuide(guideId)
                    // 本次只显示一个引导图
                    if (shown) {
                        break
                    }
                }
            }
        }
    }

    /**
     * @Description 显示引导
     */
    private fun showGuide(guideId: Int): Boolean {
        //判断是否已经显示过引导
        val key = getGuideKey(guideId)
        // A stored flag means the guide was already seen, and its cached controller is dropped so
        // isAnyGuideShowing stops considering it.
        if (KeyValueStorage.get(key, false)) {
            guideControllers.remove(guideId)
            return false
        }
        //从缓存中获取引导控制器
        val controller = guideControllers.get(guideId) ?: return false
        //打开引导
        controller.show()
        //记录显示过引导图
        KeyValueStorage.put(key, true)
        // The flag is stored as soon as the guide opens, so a guide closed early is still not
        // offered again.
        return true
    }

    /**
     * @Description 是否存在正在显示的引导
     */
    private fun isAnyGuideShowing(): Boolean {
        // 缓存为空, 都没有显示
        if (guideControllers.isEmpty()) {
            return false
        }

        // 遍历所有引导图，检查是否显示中
        for (guideId in guideIds) {
            // Only cached controllers are checked, so a guide whose controller has left the cache
            // counts as not showing.
            if (guideControllers.get(guideId)?.isShowing() == true) {
                return true
            }
        }

        // 检查结果都没有显示
        return false
    }

    /**
     * @Description 检查是否需要显示引导
     */
    private fun showGuideIfNeeded(guideId: Int, withCheckGuide: Boolean = true) {
        //只处理已定义的引导 id
        if (guideId !in guideIds) {
            return
        }

        //判断是否已经显示过引导
        val key = getGuideKey(guideId)
        // Seen guides get no controller, which makes showGuide return false for them.
        if (KeyValueStorage.get(key, false)) {
            return
        }

        // 缓存中没有该引导的控制器时创建
        if (guideControllers.get(guideId) == null) {
            // Creation returns null when the highlight view is not found; nothing is cached then,
            // and a later start tries again.
            val controller = createGuide(guideId, key)
            if (controller != null) {
                guideControllers.put(guideId, controller)
            }
        }

        // touchGuide passes false here, so its own pre-creation loop does not start another check
        // for each id.
        if (withCheckGuide) {
            // 尝试显示一次引导
            touchGuide()
        }
    }

    /**
     * @Description 创建引导
     */
    private fun createGuide(guideId: Int, key: String): GuideController? {
        val builder = GuideConfig.newInstance()
        // Each id selects a layout, and flourish and mission also highlight a page view whose
        // click dismisses that guide.
        when (guideId) {
            GUIDE_BUTTON_WEATHER -> {
                builder.setLayoutRes(R.layout.mdr_island_treasure_guide_weather)
            }

            GUIDE_BUTTON_FLOURISH -> {
                //查找需要高亮的视图
                val highlightTarget =
                    act.findViewById<View>(R.id.space_hightlight_flourish) ?: return null
                //配置引导布局和高亮区域
                builder.setLayoutRes(R.layout.mdr_island_treasure_guide_flourish)
                // Both sizes are converted from dp to pixels, so the highlight scales with screen
                // density.
                builder.addHighLight(
                    highlightTarget,
                    HighLight.Shape.ROUND_RECTANGLE,
                    DimenUtils.dp2px(5),
                    DimenUtils.dp2px(8),
                    GuideDialogBuilder.Builder().setOnClickListener { onFlourishGuideClick(it) }
                        .build()
                )
            }

            GUIDE_BUTTON_MISSION -> {
                //查找任务入口的高亮视图
                val highlightTarget =
                    act.findViewById<View>(R.id.space_highlight_mission) ?: return null
                //配置任务引导布局和高亮区域
                builder.setLayoutRes(R.layout.mdr_island_treasure_guide_mission)
                builder.addHighLight(
                    highlightTarget,
                    HighLight.Shape.ROUND_RECTANGLE,
                    DimenUtils.dp2px(5),
                    DimenUtils.dp2px(5),
                    GuideDialogBuilder.Builder().setOnClickListener { onMissionGuideClick(it) }
                        .build()
                )
            }
        }

        // The flag key is passed as the label, while this class uses its own stored flags to
        // decide whether to show a guide.
        return GuideManager.with(act).setLabel(key).alwaysShow(true).addGuidePage(builder)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                // The new check starts before the controller leaves the cache, but the check is
                // still in its delay when the removal below finishes, so it sees the updated
                // cache.
                override fun onRemoved(controller: GuideController?) {
                    // 引导消失后尝试显示下一个引导，并移除该控制器
                    touchGuide()
                    // The first cache entry holding the removed controller is removed, and the
                    // callback returns right away.
                    guideControllers.keys.forEach {
                        val value = guideControllers[it]
                        if (value == controller) {
                            guideControllers.remove(it)
                            return
                        }
                    }
                }

                // Nothing is done on show because showGuide has already stored the flag.
                override fun onShowed(controller: GuideController?) {
                }
            })
            .build()
    }

    //引导点击事件

    /**
     * @Description - 点击繁荣引导的高亮区域，关闭该引导
     */
    private fun onFlourishGuideClick(v: View) {
        // Uses the cached controller, so the click does nothing once that controller has left the
        // cache.
        guideControllers[GUIDE_BUTTON_FLOURISH]?.dismiss()
    }

    /**
     * @Description - 点击任务引导的高亮区域，关闭该引导
     */
    private fun onMissionGuideClick(v: View) {
        guideControllers[GUIDE_BUTTON_MISSION]?.dismiss()
    }

    /**
     * @Description 获取记录引导是否已显示的存储 key
     */
    private fun getGuideKey(guideId: Int): String {
        // Fixed keys per id let the seen flags persist across page visits, and callers only pass
        // ids from guideIds.
        return when (guideId) {
            GUIDE_BUTTON_WEATHER -> "island__guide_1"
            GUIDE_BUTTON_FLOURISH -> "island__guide_2"
            GUIDE_BUTTON_MISSION -> "island__guide_3"
            else -> ""
        }
    }
}
