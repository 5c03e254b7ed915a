/*
 * View model for the home screen. getLatest fetches the current week's report at most once every
 * 30 seconds and pushes it into a shared store. It also keeps the report's start time until
 * persistLatestTime writes it out. Other shared stores carry the home init info and the current
 * mood challenge. Egg conversation lookups are gated by an atomic flag, and group matching is
 * handed to the chat module's router.
 */
package com.quanetia.xindao.home

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.EmptyConfig
import com.quanetia.loading.LoadingConfig
import com.quanetia.storage.putIfSticky
import com.quanetia.storage.putSticky
import com.quanetia.util.DateTimeUtils
import com.quanetia.util.getWeekStartMillis
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.getMoodServiceView
import com.quanetia.xindao.route.router.IChatRouter
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 首页新数据相关VM层
 */
class HomeNewVM : BaseViewModel() {

    companion object {
        private const val KV_LATEST_TIME = "week_report_latest_time"
    }

    /**
     * Start time of the last fetched weekly report; stays null until getLatest receives a report
     * that has a startTime.
     */
    private var newTime: Long? = null

    private var latestTime: Long? = putSticky(KV_LATEST_TIME, 0L)

    private var lastRefresh: Long = 0

    var matchGroup = false

    /**
     * Does nothing until getLatest has set newTime. After that, it writes newTime under
     * KV_LATEST_TIME and copies it into latestTime.
     */
    fun persistLatestTime() {
        newTime?.let {
            putIfSticky(KV_LATEST_TIME, it)
            latestTime = it
        }
    }

    private val lastWeekReport by getAppKodein().instance<Store<WeekReportMeta>>(tag = "week_report")

    /**
     * 首页初始化信息
     */
    val homeInitInfo by getAppKodein().instance<Store<HomeInitInfoBean>>(tag = "home_init_info")

    /**
     * 目前正在参与的心情挑战
     */
    val myChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>(tag = "daily_challenge")

    fun getLatest() {
        val now = System.currentTimeMillis()
        // 30秒内不重复请求
        if (now - lastRefresh > 30000) {
            // The stamp is set before the request runs, so a failed request also blocks retries
            // for 30 seconds. For example, a call at 0 s is made, a call at 10 s is skipped, and a
            // call at 31 s is made.
            lastRefresh = now
            val time = getWeekStartMillis(true)
            val startTime = DateTimeUtils.formatTimestamp(time, "yyyy-MM-dd")
            request({
                getMoodServiceView().getWeeklyReport(startTime)
            }, {
                it?.startTime?.let { time ->
                    newTime = time
                }
                // A null response leaves the stored report unchanged.
                if (it != null) {
                    lastWeekReport.update(it)
                }
            }, showLoading = false)
        }
    }

    private val eggCvsLock = AtomicBoolean()
    /**
     * onFind gets the first talk entry whose userEggId matches the target, or null; it is not
     * called when a lookup is already running.
     */
    fun checkHasCvs(target: UserEggDetailBean, onFind: (UserEggDetailBean?) -> Unit) {
        // Only one talk-list lookup runs at a time. The flag is cleared when the request
        // finishes, so a later call may look up again.
        if (eggCvsLock.getAndSet(true)) {
            return
        }
        request({
            eggService.getTalkList()
        }, {
            // The flag is cleared before onFind runs, so onFind may start another lookup.
            eggCvsLock.set(false)
            onFind(it?.list?.firstOrNull { s -> s.userEggId == target.userEggId })
        }, emptyConfig = EmptyConfig(), loadingConfig = LoadingConfig(), error = { _, _ ->
            eggCvsLock.set(false)
        })
    }

    /**
     * 是否需要进行每日签到
     */
    fun needsDailySign(): Boolean {
        // Returns false when no challenge is loaded. A null detail counts as not signed.
        return myChallenge.value?.let { challenge ->
            return challenge.onGoing && challenge.detail?.daySigned != true
        } ?: false
    }

    fun findMatchGroup(onSuccess: (String?) -> Unit) {
        ARouter.getInstance()
            .build("/im/feature_router")
            .navigation()
            .let { router ->
                (router as IChatRouter).updateMatchGroup {
                    onSuccess(it?.bestGroup?.groupId)
                }
            }
    }
}
