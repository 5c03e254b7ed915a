/*
 * Loads a challenge's detail, works out today's sign-in day and the selected daily entry, and
 * reports that the entry's music was auditioned. initData must run first: it stores the ids and
 * posts challengeInfo, signDayNo, dailyInfo and musicInfo from the detail response. reportTrain
 * reads dailyInfo and sends one audition request, guarded by netLock. On success it marks the
 * entry as status 3 locally and, if the app-wide selfChallenge store does not already show status
 * 3, asks the challenge router to refresh. Calls made after the entry is finished only refresh
 * dailyInfo, at most once per second.
 */
package com.quanetia.xindao.dailychallenge.music

import android.os.SystemClock
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.ChallengeMusicInfo
import com.quanetia.xindao.entity.challenge.ChallengeUserDailyInfo
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IChallengeRouter
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.logEvent
import org.kodein.di.instance
import java.util.concurrent.atomic.AtomicBoolean

class ChallengeMusicVM : BaseViewModel() {

    val selfChallenge: Store<MoodDailyChallengeBean> by getAppKodein().instance(tag = "daily_challenge")

    val challengeInfo = Store<ChallengeDetailResp>()
    val dailyInfo = Store<ChallengeDailyInfo>()
    val musicInfo = Store<ChallengeMusicInfo>()
    val signDayNo = Store<Int>()

    var noteId: String = ""
        private set
    var userNoteId: String = ""
        private set

    var dailyId: String = ""
        private set

    /**
     * Set by the first report attempt and cleared only by the request's error handler, so a
     * successful report is sent once per view model.
     */
    private val netLock = AtomicBoolean()

    /**
     * elapsedRealtime of the last throttled dailyInfo refresh, in milliseconds.
     */
    private var lastUpdateTime = 0L

    private fun updateSignDays(resp: ChallengeDetailResp?): List<ChallengeDailyInfo>? {
        if(resp?.detailList.isNullOrEmpty()) return null
        // The day to sign is one past the days already challenged; for example, 4 challenged days
        // gives day 5.
        val signDay = (resp?.dailyChallengeVO?.userChallengeInfo?.challengedDays ?: 0) + 1
        if (resp?.dailyChallengeVO?.userChallengeInfo?.shouldSign == true) {
            // Marks that day as today's sign entry; reportTrain does nothing unless the selected
            // entry has todaySign set.
            resp?.detailList?.find { daily -> daily.dayNo == signDay }?.todaySign = true
            signDayNo.post(signDay)
        } else {
            if (resp?.dailyChallengeVO?.userChallengeInfo?.todaySigned == true) {
                // Already signed today, so today is the last challenged day; with 4 challenged
                // days, 4 is posted.
                signDayNo.post(signDay - 1)
            }
        }
        return resp?.detailList
    }

    private fun updateDailyInfo(resp: ChallengeDetailResp?, dailyId: String) {
        val dailyInfo = resp?.detailList?.find { info -> info.id == dailyId }
        // Entries without music details are ignored, which leaves musicInfo and dailyInfo
        // unchanged.
        if (dailyInfo != null && dailyInfo.musicDetailInfo != null) {
            musicInfo.post(dailyInfo.musicDetailInfo)
            this.dailyInfo.post(dailyInfo)
        }
    }

    fun initData(noteId: String, userChallengeId: String?, targetId: String) {
        this.noteId = noteId
        this.userNoteId = userChallengeId ?: ""
        this.dailyId = targetId
        // Both helpers run on the same response after challengeInfo is posted, so observers see
        // the detail before the derived values.
        request<ChallengeDetailResp>(
            {
                challengeService.getChallengeDetail(noteId, userChallengeId)
            },
            { resp ->
                challengeInfo.post(resp)
                updateSignDays(resp)
                updateDailyInfo(resp, targetId)
            }
        )
    }

    fun reportTrain(changed: Boolean) {
        val dailyValue = dailyInfo.value
        if (dailyValue?.todaySign != true) return
        val isFinish = dailyValue?.userDetailInfo?.status == 3
        // getAndSet claims the lock atomically, so only the first caller reaches the request while
        // the lock is held.
        if (isFinish || netLock.getAndSet(true)) {
            if (changed) {
                val hasTever = dailyValue?.userDetailInfo?.status == 3
                // 一秒执行一次
                if (hasTever  && (android.os.SystemClock.elapsedRealtime() - lastUpdateTime) >= 1000L) {
                    lastUpdateTime = android.os.SystemClock.elapsedRealtime()
                    dailyInfo.refresh()
                }
            }
            return
        }
        request<Any>(
            {
                challengeService.auditionMusic(userNoteId, dailyId)
            },
            {
                dailyInfo.modify { value ->
                    if (value?.userDetailInfo == null) {
                        // Creates the user info when it is absent so the status can be set.
                        value?.userDetailInfo = ChallengeUserDailyInfo()
                    }
                    value?.userDetailInfo?.status = 3
                }

                // selfChallenge comes from the app-wide Kodein instance; the router refresh runs
                // only when it does not yet show status 3.
                val hasTever = selfChallenge.value?.detail?.userDetailInfo?.status == 3
                if (!hasTever) {
                    val router = if ("/daily_challenge/router".isEmpty()) {
                        null
                    } else {
                        ARouter.getInstance().build("/daily_challenge/router").navigation() as IChallengeRouter
                    }
                    router?.refreshChallenge()
                }
                logEvent("DK0045")
            },
            showLoading = false,
            showToast = false,
            // 失败时释放锁，允许再次上报
            error = { _, _ ->
                netLock.set(false)
            }
        )
    }
}
