/*
 * Splash screen activity that, for a logged-in user, starts a token refresh and initialises the
 * business router registered at "/feature_general/init". It also applies immersive system UI flags
 * and reports a page-tracking event on every resume, each after calling the superclass method.
 */
package com.quanetia.xindao.splash

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.ui.applySystemUiFlags
import com.quanetia.xindao.entity.StatisticsInfoBean
import com.quanetia.xindao.feature.base.analyse.AnalyseElement
import com.quanetia.xindao.feature.base.ui.act.BaseSplashActivity
import com.quanetia.xindao.feature.http.loginServiceView
import com.quanetia.xindao.route.router.IBizRouter
import com.quanetia.xindao.route.util.getUserInfoLoginLive
import com.quanetia.xindao.route.util.launchRequest

class SplashAct : BaseSplashActivity() {
    override val pageId: Int
        get() = 54

    override val layoutId: Int = R.layout.mdr_splash_act_main

    override fun initData() {
        super.initData()
        // Checks the login LiveData's current value. A null or false value skips both the token
        // refresh and the router init.
        if (getUserInfoLoginLive().value == true) {
            launchRequest { loginServiceView().refreshToken() }
            // The router is looked up through ARouter by path and cast to IBizRouter, then
            // initialised below.
            val router: IBizRouter? = if ("/feature_general/init".isEmpty()) null
            else ARouter.getInstance().build("/feature_general/init").navigation() as IBizRouter
            router!!.init()
        }
    }

    override fun initView() {
        super.initView()
        // 0x1200: immersive sticky with the layout extended under the navigation bar
        applySystemUiFlags(4608)
    }

    override fun onResume() {
        super.onResume()
        AnalyseElement.trackPage(this, StatisticsInfoBean(1))
    }
}
