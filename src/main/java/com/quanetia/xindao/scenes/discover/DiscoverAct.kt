/*
 * The Discover screen, routed at /scenes/discover: a collapsing app bar over a three-tab ViewPager
 * whose pages are view controllers built per tab key from DiscoverVM. onCreate selects the world
 * tab on a fresh launch. initView wires the app bar fade, the signed-in user's avatar, the pager
 * adapter, tab binding and analytics.
 */
package com.quanetia.xindao.scenes.discover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.quanetia.cookielib.LiveDataUtils
import com.quanetia.cookielib.arch.controller.ViewController
import com.quanetia.util.DensityUtils
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import com.quanetia.widgets.rounded.RoundedImageView
import com.quanetia.xindao.feature.base.pager.bindTabs
import com.quanetia.xindao.feature.base.ui.activity.BaseKodeinActivity
import com.quanetia.xindao.feature.image.ImageLoader
import com.quanetia.xindao.route.RouteService
import com.quanetia.xindao.route.util.Analytics
import com.quanetia.xindao.route.util.UserManager
import com.quanetia.xindao.route.router.ITopicRouter
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.ScenesModule
import com.quanetia.xindao.scenes.discover.wolrd.WorldVC
import common.ui.ext.hideDarkStatusBar
import com.quanetia.ui.viewpager.ControllerPagerAdapter
import com.quanetia.ui.viewpager.attachAdapter
import de.hdodenhof.circleimageview.CircleImageView
import org.kodein.di.DI
import org.kodein.di.instance

@Route(path = "/scenes/discover")
class DiscoverAct : BaseKodeinActivity() {

    override val isKodeinRetained: Boolean get() = true

    /**
     * Lazy, so the offset listener is registered only once, when initView first reads it.
     */
    private val appBarInit by lazy {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val progress = (appBarLayout.totalScrollRange + verticalOffset) * 1f / appBarLayout.totalScrollRange
            val mask = findViewById<View>(R.id.toolbar_cover)
            mask.alpha = (1 - progress)
        }
    }

    private val discoverVM: DiscoverVM by instance()

    private val viewPagerAdapter by lazy {
        object : ControllerPagerAdapter() {
            /**
             * The page count follows the three tab views, so tabKeys must cover indexes 0 to 2.
             */
            override fun getItemCount() = tabs.size

            override fun createController(pos: Int, id: String): ViewController {
                val model = discoverVM.tabKeys()[pos]

                // The world tab is built directly. topic_all and any other key are resolved
                // through a routed ViewControllerProvider, and the !! throws if no provider is
                // registered at that path.
                val destination = when (model) {
                    "topic_all" -> "/topic/all"
                    "world" -> return WorldVC(this@DiscoverAct)
                    else -> "/follow/messages"
                }

                val service = RouteService.getService<ViewControllerProvider>(destination)!!
                return service.provide(this@DiscoverAct)
            }
        }
    }

    private val tabs by lazy {
        arrayOf<TextView>(
            findViewById(R.id.tab0),
            findViewById(R.id.tab1),
            findViewById(R.id.tab2)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs only on a fresh launch; when the activity is recreated from saved state, the
        // selection is left alone.
        if (savedInstanceState == null) {
            discoverVM.selectTab("world")
        }
    }

    override fun initKodeinModule(builder: DI.MainBuilder) {
        super.initKodeinModule(builder)
        builder.import(ScenesModule.module())

        // Throws if no ITopicRouter is registered at /topic/router; otherwise its module is
        // imported next to the scenes module.
        RouteService.getService<ITopicRouter>("/topic/router")!!.let { s ->
            builder.import(s.module())
        }
    }

    override val layoutId: Int get() = R.layout.mdr_scenes_act_discover

    override fun initView() {
        appBarInit

        hideDarkStatusBar()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // The avatar, its profile click and the analytics event happen only when a user is signed
        // in.
        UserManager.currentUser()?.let { user ->
            val ivAvatar = findViewById<CircleImageView>(R.id.iv_avatar)
            ImageLoader.load(ivAvatar, user.headImg)
            ivAvatar.setOnClickListener(AvatarClickListener(user))

            Analytics.trackEvent("GMH0015")
        }
        attachAdapter(findViewById(R.id.viewpager), viewPagerAdapter)
        // The limit equals the page count (3), so no tab's controller is destroyed while
        // switching.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = viewPagerAdapter.getItemCount()

        findViewById<ViewPager>(R.id.viewpager).bindTabs(
            discoverVM,
            findViewById<RoundedImageView>(R.id.indicator),
            tabs,
            DensityUtils.dp2px(72),
            onTabSelect = TabColorSetter
        )

        // Sends the event whenever the emitted value old equals the index of the
        // following_messages tab.
        LiveDataUtils.observe(this, discoverVM.selectedPosition()) { old ->
            val pos = discoverVM.tabIndex("following_messages")
            if (old == pos) {
                Analytics.trackEvent("GMH0019")
            }
        }
    }
}
