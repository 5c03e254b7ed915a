/*
 * Hosts the home tabs in a ViewPager2 and the "mine" menu in a drawer. HomeNavPagerVM's currentTab
 * is the one selector: tab clicks post an index, and the observer either opens the drawer for
 * "mine" or moves the pager. selectPage records the pager position, marks the tab views and tells
 * the init providers. Each page is built from an ARouter path, either by a fragment provider or
 * wrapped in HomeVCPageFrag for a view-controller route. Init providers and the invite listener
 * are attached in initData and detached in onDestroy.
 */
package com.quanetia.xindao.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.observeData
import com.quanetia.xindao.base.ui.activity.BaseActivity
import com.quanetia.xindao.feature.base.viewmodel.HomeNavPagerVM
import com.quanetia.xindao.home.mailtask.MailTaskVM
import com.quanetia.xindao.home.menu.HomeMineVC
import com.quanetia.xindao.home.page.HomeVCPageFrag
import com.quanetia.xindao.im.chat.ImConfigHolder
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.InitProviderRegistry
import com.quanetia.xindao.route.path.SailPath
import com.quanetia.xindao.route.router.IHomeRouter
import com.quanetia.xindao.route.router.base.FragmentProvider
import com.quanetia.xindao.route.router.base.ViewControllerProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * 首页：底部页签（主页、发现、日记、会话）与侧边“我的”菜单。Opened by "/home/app_home"; the
 * "extras_arg" of its intent picks a tab or a page (see [handleAttach]).
 */
@Route(path = "/home/app_home")
class HomeMainAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_home_act_main

    /**
     * Added as an IM message listener in initData and removed in onDestroy.
     */
    private val inviteFilter = SailInviteMessageFilter(this)

    private val pagerVM by lazy { getViewModel(HomeNavPagerVM::class.java) }

    // 各页签的 Fragment 路由，顺序与 HomeNavPagerVM 的页签一致
    private val pagePaths = listOf(
        "/resonance/rsnMainFrag",
        "/sea/vc_discover",
        DailyChallengePath.diaryEntry,
        SailPath.homeCvs
    )

    private val pager by lazy { findViewById<ViewPager2>(R.id.vp_home) }

    private val drawer by lazy { findViewById<DrawerLayout>(R.id.dl_home) }

    override fun initKodeinModule(builder: DI.MainBuilder) {
        builder.apply {
            bind<HomeViewModel>() with provider { getViewModel(HomeViewModel::class.java) }
            bind<HomeEventVM>() with provider { getViewModel(HomeEventVM::class.java) }
            bind<HomeNewVM>() with provider { getViewModel(HomeNewVM::class.java) }
            bind<MailTaskVM>() with provider { getViewModel(MailTaskVM::class.java) }
        }
    }

    override fun initView() {
        HomeGuide.init(this)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pagePaths.size

            override fun createFragment(position: Int): Fragment =
                when (val page = ARouter.getInstance().build(pagePaths[position]).navigation()) {
                    is FragmentProvider -> page.create(this@HomeMainAct)
                    // 发现页的路由给出的是 ViewController
                    is ViewControllerProvider -> HomeVCPageFrag().apply {
                        // The path is passed on so HomeVCPageFrag can look up the same view
                        // controller itself.
                        arguments = Bundle().apply { putString("extras_path", pagePaths[position]) }
                    }
                    else -> throw IllegalStateException("no page at ${pagePaths[position]}")
                }
        }
        // The limit equals the page count, so every page stays alive off screen once it is
        // created.
        pager.offscreenPageLimit = pagePaths.size
        pager.registerOnPageChangeCallback(PageChangeCallback(this))
        HomeMineVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_home_menu))
        // Each click posts the view's index in this list. The observer in initData decides whether
        // that index opens the drawer or moves the pager.
        listOf(R.id.ll_tab_main, R.id.ll_tab_discover, R.id.ll_tab_diary, R.id.ll_tab_conversation, R.id.ll_tab_mine)
            .forEachIndexed { index, id ->
                findViewById<View>(id).setOnClickListener { pagerVM.currentTab().post(index) }
            }
    }

    override fun initData() {
        (ARouter.getInstance().build("/home/router").navigation() as IHomeRouter).refreshMusic(false)
        observeData(pagerVM.currentTab()) { index ->
            if (index == pagerVM.tabIndex("mine")) {
                drawer.openDrawer(Gravity.START)
            } else if (index in pagePaths.indices) {
                drawer.closeDrawer(Gravity.START)
                pager.currentItem = index
            }
        }
        handleAttach(intent, pagerVM)
        observePushClicks(pagerVM)
        initProviders().forEach { it.onAttach(this) }
        ImConfigHolder.addMsgListener(inviteFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        ImConfigHolder.removeMsgListener(inviteFilter)
        initProviders().forEach { it.onDetach() }
    }

    /**
     * Each call resolves the registry's non-empty paths again through ARouter.
     */
    private fun initProviders() = InitProviderRegistry.initProviderPaths.filter { it.isNotEmpty() }
        .map { ARouter.getInstance().build(it).navigation() as InitProvider }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent see it.
        setIntent(intent)
        handleAttach(intent, pagerVM)
    }

    fun selectPage(position: Int) {
        pagerVM.pagerPosition.update(position)
        // Only the four page tabs are marked; the "mine" view is left alone.
        listOf(R.id.ll_tab_main, R.id.ll_tab_discover, R.id.ll_tab_diary, R.id.ll_tab_conversation)
            .forEachIndexed { index, id -> findViewById<View>(id).isSelected = index == position }
        // Posts only when the tab differs, so a page change that came from a tab click does not
        // post the same index again.
        if (pagerVM.currentTab().value != position) pagerVM.currentTab().post(position)
        // position must be a valid index into pagerVM.tabs.
        initProviders().forEach { it.onPageChanged(this, pagerVM.tabs[position]) }
    }

    /** The "mine" menu covers the tabs. */
    fun isPageVisible(): Boolean = drawer.isDrawerOpen(Gravity.START)

    /**
     * Compares only the pager's page; the drawer may still be open over it.
     */
    fun isHouseTabVisible(): Boolean = pager.currentItem == pagerVM.tabIndex("main")

    fun isDiscoverVisible(): Boolean = pager.currentItem == pagerVM.tabIndex("discover")
}
