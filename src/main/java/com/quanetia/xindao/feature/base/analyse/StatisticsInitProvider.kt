/*
 * Registered as a route-based init provider that keeps the analytics session id current. Each
 * login update refreshes the id, in any process. In the main process, AppSessionObserver watches
 * the app-wide lifecycle: onStop records the server time, and the next onStart builds a new id if
 * none exists or if the app stayed in the background longer than a minute.
 */
package com.quanetia.xindao.feature.base.analyse

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getUserInfoLoginLive
import com.quanetia.xindao.route.util.timeProvider2
import org.kodein.di.DI
import timber.log.Timber

@Route(path = "/statistics/init")
class StatisticsInitProvider : InitProvider() {

    private val observer: AppSessionObserver by lazy {
        AppSessionObserver()
    }

    override fun init(app: Application, kodein: DI, debug: Boolean) {
        super.init(app, kodein, debug)
        // Only the main process follows foreground and background changes.
        if (isMainProcess(app)) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
        getUserInfoLoginLive().observe {
            StatisticManager.refreshSessionId()
        }
    }

    private class AppSessionObserver : DefaultLifecycleObserver {

        private var lastShowTime = 0L

        // 时间判断，后台超过1min重新计算session_id
        private val leaveTime = 1 * 60 * 1000L

        override fun onStart(owner: LifecycleOwner) {
            Timber.d("userStatistics :: app onStart")
            // Since lastShowTime starts at 0, the first onStart always refreshes. Example: stop at
            // 100000 and start at 170000 gives 70000 > 60000, so a new id is made.
            if (StatisticManager.sessionId.isEmpty() || timeProvider2.serverTime - lastShowTime > leaveTime) {
                lastShowTime = timeProvider2.serverTime
                // session_id:用户标识+时间戳
                StatisticManager.refreshSessionId()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            Timber.d("userStatistics :: app onStop")
            lastShowTime = timeProvider2.serverTime
        }
    }

}
