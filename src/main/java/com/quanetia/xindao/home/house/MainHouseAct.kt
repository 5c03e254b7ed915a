package com.quanetia.xindao.home.house

import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.storage.containsApp
import com.quanetia.storage.removeApp
import com.quanetia.ui.setStatusBar
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.home.HomeGuide
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.IFurnitureRouter

/**
 * @Desc 家园首页
 */
@Route(path = "/home/homeHouse")
class MainHouseAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_home_act_home_decorate

    private val viewModel by lazy { getViewModel(MainHouseVM::class.java) }

    override fun initData() {
        super.initData()
        HomeGuide.getOrCreate().dismissGuide(6)
        registerLifecycleObserver(lifecycle)
    }

    override fun onResume() {
        super.onResume()
        // The "furniture_scene_site" entry is cleared on every resume, not just the first.
        if (containsApp("furniture_scene_site")) {
            removeApp("furniture_scene_site")
        }
        val router = if ("/recharge/router".isEmpty()) {
            null
        } else {
            // The cast fails if the route does not resolve to an IFurnitureRouter.
            ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
        }
        // Runs on every resume.
        router?.openFurniture()
    }

    override fun initView() {
        super.initView()
        setStatusBar(isDark = true)
    }

    /**
     * When the lifecycle is null, nothing is registered.
     */
    private fun registerLifecycleObserver(lifecycle: Lifecycle?) {
        lifecycle?.removeObserver(viewModel)
        lifecycle?.addObserver(viewModel)
    }
}
