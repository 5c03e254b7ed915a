/*
 * Splash screen that chooses a start image by screen aspect ratio, then posts a delayed task. That
 * task opens the guide on first install, or otherwise opens home or login and finishes the
 * activity. The Handler holds the single pending task, and onDestroyView cancels it so it cannot
 * run after the view is gone.
 */
package com.quanetia.xindao.ui.splash.frag

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.quanetia.util.SpUtils
import com.quanetia.xindao.R
import com.quanetia.xindao.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.RouteNavigator
import com.quanetia.xindao.ui.home.HomeAct
import com.quanetia.xindao.ui.home.view.AutoFixedImageView
import com.quanetia.xindao.route.util.userIsLogin
import com.quanetia.xindao.route.util.userToken

class SplashMainFrag : BaseFrag() {

    override val layoutId: Int
        get() = R.layout.fragment_splash_main

    private val handler = Handler()
    private var launchTime = 0L

    private fun isLoginUser(): Boolean {
        // Needs both a non-empty token and a login value of exactly true; a null value counts as
        // logged out.
        return userToken.isNotEmpty() && userIsLogin.value == true
    }

    private fun startActivityAndClear(delayMillis: Long) {
        // Removing first keeps at most one finishTask pending.
        handler.removeCallbacks(finishTask)
        if (delayMillis > 0) {
            handler.postDelayed(finishTask, delayMillis)
        } else {
            // Waits out the rest of splashDelay since launchTime; with launchTime 5000 and uptime
            // 5300, it posts after 700 ms.
            handler.postDelayed(
                finishTask,
                splashDelay - (SystemClock.uptimeMillis() - launchTime)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(finishTask)
    }

    override fun initData(view: View) {
        // 延迟后跳转到引导页、首页或登录页
        startActivityAndClear(2500L)
    }

    override fun initView(view: View) {
        // 判断屏幕的宽高比是否大于16：9
        val screenRatio = resources.displayMetrics.heightPixels.toDouble() / resources.displayMetrics.widthPixels
        // A 1080x1920 screen gives 1.78, equal to 16/9, and gets the small image; a 1080x2340
        // screen gives 2.17 and gets ic_start.
        if (screenRatio <= 16.0 / 9) {
            view.findViewById<AutoFixedImageView>(R.id.ad_content)
                .setImageResource(R.mipmap.ic_start_small)
        } else {
            view.findViewById<AutoFixedImageView>(R.id.ad_content)
                .setImageResource(R.mipmap.ic_start)
        }
    }

    private val finishTask = Runnable {
        // A missing key reads as true, so a fresh install sees the guide. The guide branch does
        // not finish the activity because the guide lives in the same navigation graph.
        if (SpUtils.get("key_first_install", true)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_splash_guide)
        } else {
            // 若是登录用户 则直接跳转到home页面
            if (isLoginUser()) {
                startActivity(Intent(activity, HomeAct::class.java))
            } else {
                RouteNavigator.navigate(this, "/login/login")
            }
            activity?.finish()
        }
    }

    companion object {
        const val splashDelay = 1000
    }
}
