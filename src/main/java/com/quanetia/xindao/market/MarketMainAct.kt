package com.quanetia.xindao.market

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.base.ui.activity.BaseActivity

/**
 * The market: the shopkeeper's header, the banners, the user's shell and starfish balances, the feed of the
 * store's corners, the imagery list and the furniture suits; they share [MarketVM].
 */
@Route(path = "/market/main")
class MarketMainAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_market_act_main

    override fun initView() {
        super.initView()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_header, MarketHeaderFrag())
            .replace(R.id.fl_tv, MarketTvFrag())
            .replace(R.id.fl_shell, ShellBalanceFrag())
            .replace(R.id.fl_starfish, StarfishBalanceFrag())
            .replace(R.id.fl_feed, MarketFeedFrag())
            .replace(R.id.fl_imagery, ImagerySuitFrag())
            .replace(R.id.fl_furniture, MarketFurnitureFrag())
            .commitNow()
    }
}
