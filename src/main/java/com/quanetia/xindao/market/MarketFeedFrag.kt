/*
 * A fragment for the market feed that places entry icons which open other screens and record a
 * tracking event. The store icon, its "new" badge and the first-recharge icon depend on the
 * current user's hostStoreAuth flag. They are kept in step with live values from FeedVM. Selecting
 * tab 0 either updates the loaded first-recharge suit or requests it. Tapping the first-recharge
 * icon opens a routed dialog that receives the suit as JSON.
 */
package com.quanetia.xindao.market

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.bindEvent
import com.quanetia.cookielib.bindKtx
import com.quanetia.ui.click
import com.quanetia.ui.isAlive
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.event.MainTabEvent
import com.quanetia.xindao.route.navigate
import com.quanetia.xindao.route.path.ContainerPath
import com.quanetia.xindao.route.router.IHomeRouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import com.quanetia.xindao.route.util.currentUser
import com.quanetia.xindao.route.util.trackEvent
import com.ruffian.library.widget.RView

/**
 * 售卖主流
 */
class MarketFeedFrag : BaseFragment() {

    private val feedVM by lazy { getViewModel(FeedVM::class.java) }

    override fun getLayoutId() = R.layout.mdr_market_frag_feed

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        // A missing user counts as not authorized.
        val hostAuth = currentUser()?.hostStoreAuth ?: false
        requireView().findViewById<ImageView>(R.id.iv_store).isVisible = hostAuth
        requireView().findViewById<RView>(R.id.v_hoststore_new).isVisible = hostAuth
        // Once the badge is visible, it is shown or hidden through its alpha, so it keeps its
        // place in the layout.
        bindKtx(feedVM.hostStoreNew()) { show ->
            requireView().findViewById<RView>(R.id.v_hoststore_new).alpha =  if (show) 1f else 0f
        }

        // Authorized users skip this handler. Otherwise, an already loaded suit gets finished set
        // to 1, and a missing one is requested.
        bindEvent(MainTabEvent.tabSelected()) {
            if (it.first == 0) {
                if (currentUser()?.hostStoreAuth == true) return@bindEvent
                if (feedVM.firstRechargeSuit().value != null) {
                    feedVM.firstRechargeSuit().modify {
                        finished = 1
                    }
                } else {
                    feedVM.loadFirstRechargeSuit()
                }
            }
        }

        // The icon shows only while finished is not true by boolValue and the user is not
        // authorized. For example, finished 0 with no auth shows it. The auth check runs on every
        // emission because the user can change after initData.
        bindKtx(feedVM.firstRechargeSuit()) {
            requireView().findViewById<ImageView>(R.id.iv_firstrecharge).isVisible =
                !it.finished.boolValue() && currentUser()?.hostStoreAuth != true
        }
        feedVM.loadData()
        // Matches the tab handler: the first-recharge suit is loaded only for users without auth.
        if (!hostAuth) {
            feedVM.loadFirstRechargeSuit()
        }
    }

    override fun initView(view: View, saveInstanceState: Bundle?) {
        super.initView(view, saveInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_store) click {
            navigate("/hoststore/store")
            // Opening the store also marks the "new" badge as read.
            feedVM.markHostStoreRead()
            trackEvent("XDJS0005")
        }

        requireView().findViewById<ImageView>(R.id.iv_imagery) click {
            navigate("/imagery/decorate")
            trackEvent("XDJS0002")
        }

        requireView().findViewById<ImageView>(R.id.iv_furniture) click {
            navigate("/furniture/main")
            (ARouter.getInstance().build("/home/router")
                .navigation() as IHomeRouter).selectTab(1)
            trackEvent("XDJS0003")
        }

        requireView().findViewById<ImageView>(R.id.iv_container) click {
            ContainerPath.open()
            trackEvent("XDJS0004")
        }

        requireView().findViewById<ImageView>(R.id.iv_firstrecharge) click {
            // Does nothing if the fragment is no longer alive or the suit has not loaded yet.
            if (!isAlive()) return@click
            val bean = feedVM.firstRechargeSuit().value ?: return@click
            val dialog = (ARouter.getInstance().build("/furniture/suit_dialog")
                .navigation() as DialogFragmentProvider).create(hostActivity) {
                // The whole suit is passed as JSON under "extras_arg".
                putString("extras_arg", bean.toJson())
            }
            dialog.showDialog(hostActivity)
        }
    }
}
