package com.quanetia.xindao.ui.home

import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.util.pref.PrefUtil
import com.quanetia.xindao.R
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.PageRouter
import com.quanetia.xindao.route.util.EventTracker
import com.quanetia.xindao.route.helper.RouteNavigator
import com.quanetia.xindao.widget.guide.NewbieGuide
import com.quanetia.xindao.widget.guide.core.Controller
import com.quanetia.xindao.widget.guide.model.GuidePage
import com.quanetia.xindao.widget.guide.model.HighLight
import com.quanetia.xindao.widget.guide.model.HighlightOptions
import com.quanetia.xindao.widget.guide.model.RelativeGuide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.base.lifecycle.ext.LiveDataExt

class HomeGuide(private val homeAct: HomeAct?) : LifecycleObserver {

    private var canGuide = false
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var upgradeDialog: Dialog? = null //全局弹窗 用来上升级弹窗
    private var rewardDialog: DialogFragment? = null //奖励弹窗

    private var curController: Controller? = null

    private var circlePanel: View? = null //圈子

    private val guideControllers = HashMap<Int, Controller>()

    companion object {
        const val LABEL_GUIDE_STORE = "guide_store"//仓库
        const val LABEL_GUIDE_DISCOVERY = "guide_discovery"//发现云梯

        const val LABEL_GUIDE_EVENT = "guide_event" //猫猫情绪提示

        const val ID_GUIDE_STORE = 0x01//仓库
        const val ID_GUIDE_DISCOVER_ = 0x02//发现云梯
        const val ID_GUIDE_EVENT = 0x03//猫猫情绪提示
    }

    init {
        homeAct?.lifecycle?.addObserver(this)
        homeAct?.let {
            // A null user or a zero score does not queue the store guide.
            LiveDataExt.observe(homeAct, RouteNavigator.userInfo()) { bean: UserInfoBean? ->
                // 有心情分数时加入仓库引导
                if ((bean?.moodScore ?: 0) > 0) {
                    putNewBieGuide(ID_GUIDE_STORE)
                }
            }
        }

    }


    private fun buildGuide(type: Int, label: String): Controller {

        // homeAct must be non-null here; the !! throws otherwise.
        with(homeAct!!) {
            val r = resources
            val margin = r.getDimensionPixelOffset(R.dimen.px_26)
            val builder = GuidePage.newInstance()
            when (type) {
                ID_GUIDE_STORE -> { //仓库
                    builder
                            .setLayoutRes(R.layout.layout_home_guide_storehouse)
                            .addHighLight(
                                findViewById<View>(R.id.ivHomeTabAssets),
                                HighLight.Shape.CIRCLE,
                                0,
                                margin,
                                HighlightOptions.Builder()
                                        .setOnClickListener {
                                            //跳转仓库
                                            guideControllers.remove(ID_GUIDE_STORE)?.remove()
                                            PageRouter.navigate(homeAct, "/scenes/warehouse")
                                        }.build()
                            )
                }
                ID_GUIDE_DISCOVER_ -> { //发现云梯
                    builder
                            .setLayoutRes(R.layout.layout_home_guide_discover)
                            .addHighLight(
                                findViewById<View>(R.id.ivClimbDrawerHandle),
                                HighLight.Shape.CIRCLE,
                                0,
                                margin,
                                HighlightOptions.Builder()
                                        .setOnClickListener {
                                            //跳转发现云梯
                                            guideControllers.remove(ID_GUIDE_DISCOVER_)?.remove()
                                            PageRouter.navigate(homeAct, "/scenes/discover")
                                        }.build()
                            )

                }
                ID_GUIDE_EVENT -> { //猫猫提示
                    builder
                            .addHighLight(
                                findViewById<View>(R.id.lavMindFloat),
                                HighLight.Shape.CIRCLE,
                                0,
                                margin,
                                HighlightOptions.Builder()
                                        .setRelativeGuide(RelativeGuide(R.layout.layout_home_guide_event, 5))
                                        .setOnClickListener {
                                            guideControllers.remove(ID_GUIDE_EVENT)?.remove()
                                            clickCatEvent()
                                        }.build()
                            )
                }
            }

            // Once-only display is tracked through the PrefUtil labels in this class.
            return NewbieGuide.with(homeAct).setLabel(label)
                    .alwaysShow(true)
                    .addGuidePage(builder)
                    .build()
        }

    }

    fun startGuide() {
        canGuide = true
        touchGuide()
    }


    fun showUpgrade(dialog: Dialog) {
        upgradeDialog = dialog
        touchGuide()
    }

    fun attachReward(dialog: DialogFragment?) {
        rewardDialog = dialog
        touchGuide()
    }

    /**
     * Runs on every ON_START as well as on direct calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun touchGuide() {
        // Register the discover guide on every call; passing false keeps putNewBieGuide from
        // calling back into touchGuide.
        putNewBieGuide(ID_GUIDE_DISCOVER_, false)

        if (!canGuide) return
        coroutineScope.launch {
            // Wait 600 ms before checking whether the home screen is free for a guide.
            delay(60L * 10)
            // Any of these conditions skips the whole pass; a later start, upgrade, reward or
            // guide call runs it again.
            if (homeAct?.isDrawerShow() == true) return@launch

            if (circlePanel?.visibility == View.VISIBLE) {
                // 圈子动画
                return@launch
            }
            if (rewardDialog?.isAdded == true) {
                // 打卡动画
                return@launch
            }

            //写点啥
            val hasWrite = PrefUtil.get("guide_write", false)
            if (!hasWrite) return@launch

            if (curController?.isShowing() == true) {
                //已在展示
                return@launch
            }

            //第一次 开始显示 记录第一次就好  不管展示多少次 下次进来开始显示只显示第一次

            withContext(Dispatchers.Main) {
                // Try types in ID order (store, discover, event) and stop at the first one shown,
                // so at most one guide appears per pass.
                for (type in ID_GUIDE_STORE..ID_GUIDE_EVENT) {
                    if (getShowController(type)) {
                        break
                    }
                }


                // The upgrade dialog waits until every queued guide is gone and none is on screen;
                // it is cleared so it shows only once.
                if (guideControllers.isEmpty() && curController?.isShowing() != true) {
                    // 引导展示完毕 显示升级弹窗
                    upgradeDialog?.show()
                    upgradeDialog = null
                }
            }
        }
    }

    private fun getShowController(type: Int): Boolean {
        val label = getNewbieLabel(type)
        //如果记录 则不展示 反之展示
        if (PrefUtil.get(label, false)) {
            guideControllers.remove(type)
            return false
        }

        val controller = guideControllers[type]
        // This also resets curController to null when no controller is queued for this type.
        curController = controller

        if (controller != null) {
            controller.show()
            // The label is saved the moment the guide shows, so each guide appears at most once
            // across launches, even if it is never clicked.
            PrefUtil.put(label, true) //设置新手引导已
            when (type) {
                ID_GUIDE_DISCOVER_ -> EventTracker.track("XSYD0005")
                ID_GUIDE_EVENT -> EventTracker.track("XSYD0006")
                ID_GUIDE_STORE -> EventTracker.track("XSYD0004")
            }
            return true
        }

        return false
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        homeAct?.lifecycle?.removeObserver(this)
        // Cancelling the scope stops any pending delayed pass from touching released views.
        coroutineScope.cancel()
        guideControllers.clear()
        curController = null
        upgradeDialog = null
        circlePanel = null
        rewardDialog = null
    }

    fun justMoodGuide(view: View) {
        circlePanel = view
    }

    //新手引导添加
    fun putNewBieGuide(type: Int, touch: Boolean = true) {
        // Only IDs 1 to 3 are accepted, which also keeps getNewbieLabel's else branch limited to
        // the event type.
        if (type !in (ID_GUIDE_STORE..ID_GUIDE_EVENT)) {
            return
        }

        val label = getNewbieLabel(type)
        //显示过 则不显示
        if (PrefUtil.get(label, false)) {
            return
        }
        // A type already queued keeps its existing controller instead of being rebuilt.
        if (!guideControllers.containsKey(type)) {
            with(buildGuide(type, label)) {
                guideControllers[type] = this
            }
        }

        if (touch) {
            touchGuide()
        }
    }

    private fun getNewbieLabel(type: Int) = when (type) {
        ID_GUIDE_STORE -> LABEL_GUIDE_STORE
        ID_GUIDE_DISCOVER_ -> LABEL_GUIDE_DISCOVERY
        else -> LABEL_GUIDE_EVENT
    }
}
