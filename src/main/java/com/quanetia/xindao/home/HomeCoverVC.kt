/*
 * Runs the home screen's overlay layer. It inflates mdr_home_cover, wires the furniture menu and
 * the two scene-switch buttons, and mirrors view-model state on the floating icons. bindViewModel
 * subscribes to the furniture "new" flag, the current scene index and the mail and report tip
 * values. initData loads new furniture and may start a guide flow chosen by the launching intent.
 * The scene index lives in the shared HomeSceneModel: the buttons clamp it to 0..3, and the scene
 * observer hides whichever arrow has reached its end.
 */
package com.quanetia.xindao.home

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.dismiss
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.popwin
import com.quanetia.ui.onClick
import com.quanetia.widgets.svga.AssetsSVGAImageView
import com.quanetia.xindao.feature.base.dialog.BaseDialog as PromptDialog
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.base.widget.popu.GuidePop
import com.quanetia.xindao.home.mailtask.MailTaskVM
import com.quanetia.xindao.route.routeTo
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.router.IGraphRouter
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * 首页顶层控制器, 统一管理悬浮元素的点击事件
 */
class HomeCoverVC(
    parent: ViewModelHost,
) : BaseViewController(parent, R.layout.mdr_home_cover) {

    /** 首页 viewModel */
    private val homeViewModel: HomeViewModel by instance()

    /** 首页场景模型 */
    private val sceneModel: HomeSceneModel by instance()

    /** 商店数据 */
    private val furnitureNewVM by lazy { parent.getViewModel(FurnitureNewVM::class.java) }

    /** 邮件模块的vm */
    private val mailTaskVM by lazy { activity.getViewModel(MailTaskVM::class.java) }

    override fun bindViewModel() {
        super.bindViewModel()
        observeViewModels()
    }

    override fun initData() {
        super.initData()

        // 请求推荐家具的数据
        furnitureNewVM.loadNewFurniture()

        // 是否需要展示引导提示
        checkShowGuide()
    }

    override fun initListeners() {
        super.initListeners()
        // Clearing the new flag here makes the hasNewFurniture observer hide the badge, and guide
        // step 3 is dismissed because the user has already found the menu.
        root.findViewById<ImageView>(R.id.iv_menu_furniture).onClick {
            routeTo(this, "/furniture/main")
            furnitureNewVM.clearNewFlag()
            HomeGuide.getOrCreate().dismissGuide(3)
            trackEvent("ZY0022")
        }

        root.findViewById<RView>(R.id.iv_scene_switch_left).onClick {
            // Assumes scene already holds a value. Left adds one, capped at 3, so 2 becomes 3 and
            // 3 stays 3; right subtracts one, floored at 0.
            sceneModel.scene.value!!.let {
                sceneModel.setScene((it + 1).coerceAtMost(3))
            }
            trackEvent("ZY0024")
        }
        root.findViewById<RView>(R.id.iv_scene_switch_right).onClick {
            sceneModel.scene.value!!.let {
                sceneModel.setScene((it - 1).coerceAtLeast(0))
            }
            trackEvent("ZY0024")
        }
    }

    private fun observeViewModels() {
        // 新增商店数据
        observe(furnitureNewVM.hasNewFurniture()) {
            // True pops the badge and plays its animation; false clears the image with resource 0
            // before dismissing it.
            if (it) {
                root.findViewById<AssetsSVGAImageView>(R.id.iv_furniture_new)
                    .popwin()

                root.findViewById<AssetsSVGAImageView>(R.id.iv_furniture_new)
                    .playAsset("shop_new.svga")

            } else {
                root.findViewById<AssetsSVGAImageView>(R.id.iv_furniture_new).setImageResource(0)
                root.findViewById<AssetsSVGAImageView>(R.id.iv_furniture_new)
                    .dismiss()
            }
        }

        // 场景变化
        observe(sceneModel.scene) {
            // At scene 3 the left arrow is hidden, and at scene 0 both the right arrow and the
            // major-tips icon are hidden.
            val scene = it
            root.findViewById<RView>(R.id.iv_scene_switch_left).visibility = if (scene == 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
            root.findViewById<RView>(R.id.iv_scene_switch_right).visibility = if (scene == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

            root.findViewById<ImageView>(R.id.iv_major_tips).visibility = if (scene == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // 游戏的战报和邮件的新邮件
        observe(mailTaskVM.mailTips()) {
            // Each tip observer ORs its new value with the other source's current value (null as
            // 0), so whichever updates last sees both. For example, mail 0 with report 2 gives 2.
            updateMajorTips(it or (homeViewModel.reportTips().value ?: 0))
        }

        observe(homeViewModel.reportTips()) {
            updateMajorTips(it or (mailTaskVM.mailTips().value ?: 0))
        }
    }

    /**
     * Any positive combined value shows the record icon; 0, null or a negative value sets resource
     * 0 and blanks it.
     */
    private fun updateMajorTips(hasTips: Int?) {
        val res = if ((hasTips ?: 0) > 0) {
            R.drawable.ic_island_treasure_tips_record
        } else {
            0
        }
        root.findViewById<ImageView>(R.id.iv_major_tips).setImageResource(res)
    }

    private fun checkShowGuide() {
        // A missing intent or extra yields 0; values 0 and 1 start no guide.
        val guideType = activity.intent?.getIntExtra("extras_guide", 0) ?: 0
        if (guideType <= 1) {
            return
        }

        lifecycleScope.launch {
            // After 300 ms the guide is skipped entirely unless the lifecycle is at least RESUMED.
            delay(300)

            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch

            when (guideType) {
                // Type 2 asks the furniture router for owned items. A non-empty result shows the
                // prompt dialog and calls the graph router's navigate with 6. An empty or null
                // result, or an error, anchors GuidePop on the furniture menu instead.
                2 -> {
                    (ARouter.getInstance()
                        .build("/recharge/router")
                        .navigation() as IFurnitureRouter).requestFurniture(onSuccess = {
                            val hasOwnedItem = it.isNullOrEmpty().not()
                            if (hasOwnedItem) {
                                // Callback UI work is launched in lifecycleScope, which runs on
                                // the main dispatcher and is cancelled with this controller's
                                // lifecycle.
                                lifecycleScope.launch {
                                    PromptDialog(activity).show()
                                }

                                (ARouter.getInstance()
                                    .build("/graph/router")
                                    .navigation() as IGraphRouter)
                                    .navigate(6)

                            } else {
                                // 继续商场的引导
                                lifecycleScope.launch {
                                    GuidePop(activity).showAt(
                                        root.findViewById<ImageView>(R.id.iv_menu_furniture)
                                    )
                                }
                            }
                        }, onError = { _, _ ->
                            // 继续商城引导
                            lifecycleScope.launch {
                                GuidePop(activity).showAt(
                                    root.findViewById<ImageView>(R.id.iv_menu_furniture)
                                )
                            }
                        })
                    // The extra is removed as soon as the request is sent, without waiting for the
                    // callbacks, so a later read of the same intent finds no type-2 guide.
                    activity.intent?.removeExtra("extras_guide")
                }
            }
        }
    }

}
