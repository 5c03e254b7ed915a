/*
 * Hosts the house screen. initView attaches the scene controller and the cover controller to two
 * frame layouts. The screen's DI extends the app container with a HomeViewModel obtained for this
 * activity. initData dismisses one home guide step and registers this activity's MainHouseVM as a
 * lifecycle observer. Each resume removes the furniture_scene_site entry from app storage when
 * present, then asks the router at a fixed path to open furniture.
 */
package com.quanetia.xindao.home.house

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.storage.containsApp
import com.quanetia.storage.removeApp
import com.quanetia.ui.setStatusBar
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.home.HomeGuide
import com.quanetia.xindao.home.HomeMainVC
import com.quanetia.xindao.home.HomeViewModel
import com.quanetia.xindao.home.R
import com.quanetia.xindao.route.router.IFurnitureRouter
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * @Desc 家园首页
 */
@Route(path = "/home/homeHouse")
class MainHouseAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_home_act_home_decorate

    private val viewModel by lazy { getViewModel(MainHouseVM::class.java) }

    // The house scene reads the home state (HomeMainVC's HomeViewModel) from this screen's DI.
    override val di: DI = DI.lazy {
        extend(getAppKodein())
        bind<HomeViewModel>() with provider { getViewModel(HomeViewModel::class.java) }
    }

    override fun initData() {
        super.initData()
        HomeGuide.getOrCreate().dismissGuide(6)
        registerLifecycleObserver(lifecycle)
    }

    override fun onResume() {
        super.onResume()
        if (containsApp("furniture_scene_site")) {
            removeApp("furniture_scene_site")
        }
        val router = if ("/recharge/router".isEmpty()) {
            null
        } else {
            // This is an unchecked as cast: a null or non-IFurnitureRouter result from navigation
            // throws here instead of skipping openFurniture.
            ARouter.getInstance().build("/recharge/router").navigation() as IFurnitureRouter
        }
        router?.openFurniture()
    }

    override fun initView() {
        super.initView()
        setStatusBar(isDark = true)
        HomeMainVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_house_scene))
        HomeCoverVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_house_cover))
    }

    private fun registerLifecycleObserver(lifecycle: Lifecycle?) {
        // Removing the observer before adding it keeps the view model registered only once if this
        // method runs again.
        lifecycle?.removeObserver(viewModel)
        lifecycle?.addObserver(viewModel)
    }
}
