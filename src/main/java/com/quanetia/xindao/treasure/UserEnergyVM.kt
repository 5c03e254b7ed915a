/*
 * Tracks the user's energy score and five per-event claimable amounts in observable stores, and
 * runs a countdown to the next six-hour refresh. startCountdown launches a loop that ticks once a
 * second. Each tick reads lastUpdateTime from the injected scoreStore and the tracker's server
 * time, then writes the remaining time to countdownText. requestMyScore replaces scoreStore and
 * resets every event store with a true flag. receiveScore claims points through the service; on
 * success it usually lowers the matching event store with a false flag and posts a score-received
 * event.
 */
package com.quanetia.xindao.treasure

import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.event.GlobalEvents
import com.quanetia.xindao.route.util.EventTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.kodein.di.instance

/**
 * 用户能量相关领域ViewModel
 */
class UserEnergyVM : BaseViewModel() {

    // 倒计时，周期6小时
    private val cycleMillis = 6 * 60 * 60 * 1000L
    private val secondsPerHour = 60 * 60
    private val secondsPerMinute = 60

    /**
     * Holds the running countdown loop, so startCounter can cancel the old loop before it launches
     * a new one.
     */
    private var counterJob: Job? = null

    // 来源标记，非空时类型16的领取只发送领取事件
    var eventTag: String? = null

    val countdownText = Store<String>()

    /**
     * Read again on every tick, so a new score or a manual timestamp from receiveScore changes the
     * next displayed value.
     */
    private val lastUpdateTime: Long?
        get() = scoreStore.value?.lastUpdateTime

    // 默认分数
    private val scoreStore by EventTracker.di().instance<Store<EnergyScoreMeta>>("love_score")

    /**
     * 暴露灵魂赠与事件 分数
     */
    val giveEventScoreStore = Store<Pair<Boolean, Int>>()

    /**
     * 暴露灵魂来信事件 分数
     */
    val letterEventScoreStore = Store<Pair<Boolean, Int>>()

    /**
     * 暴露灵魂邂逅事件 分数
     */
    val randomEventScoreStore = Store<Pair<Boolean, Int>>()

    /**
     * 暴露灵魂造梦事件 分数
     */
    val timeEventScoreStore = Store<Pair<Boolean, Int>>()

    /**
     * 暴露灵魂标记事件 分数
     */
    val markEventScoreStore = Store<Pair<Boolean, Int>>()

    // 刷新本地计算分数倒计时


    private suspend fun covertCountdown(interval: Long) {
        //代表刷新可得分非0
        val nextInterval = (cycleMillis - (interval % cycleMillis)) / 1000
        // Whole seconds left in the current cycle. Example: an interval of 3,600,500 ms gives
        // (21,600,000 − 3,600,500) / 1000 = 17,999 s, which shows as 04:59:59. The value reaches
        // zero only in the last sub-second of a cycle, and only a tick that lands in that window
        // takes the else branch.
        if (nextInterval != 0L) {
            var seconds = nextInterval
            // For a non-negative interval, nextInterval is at most 21,600, so hours stays in 0..6.
            val hours = seconds / secondsPerHour
            seconds %= secondsPerHour
            val minutes = seconds / secondsPerMinute
            seconds %= secondsPerMinute
            val secs = seconds

            // 2. 格式化为 HH:MM:SS
            countdownText.update("${pad2(hours % 60)}:${pad2(minutes)}:${pad2(secs)}")
        } else {
            // Shows a full cycle, waits briefly, then reloads the score from the server.
            countdownText.update("06:00:00")
            //刷新数据
            delay(300L)
            requestMyScore()
        }
    }

    /**
     * Pads to two digits, for example 5 becomes "05" and 12 stays "12".
     */
    private fun pad2(number: Long): String = if (number > 9) "$number" else "0$number"

    /**
     * 启动倒计时
     */
    private fun startCounter() {
        counterJob?.cancel()
        counterJob = viewModelScope.launch {
            while (isActive) {
                // A missing or zero update time means no score is loaded, so the countdown is
                // cleared.
                if ((lastUpdateTime ?: 0L)
                    > 0L
                ) {
                    val serverTime = EventTracker.instance.serverTime
                    covertCountdown(serverTime - lastUpdateTime!!)
                } else {
                    // 空分数，置空倒计时
                    countdownText.update(null)
                }
                // The loop ends when viewModelScope is cancelled, because isActive then turns
                // false.
                delay(1000L)
            }
        }
    }

    /**
     * Calling this again restarts the loop rather than adding a second one.
     */
    fun startCountdown() {
        startCounter()
    }


    /**
     * 灵魂值领取
     */
    fun receiveScore(
        type: Int,
        delta: Int,
        onDone: (() -> Unit)? = null,
        onFail: ((resultCode: Int, msg: String) -> Unit)? = null
    ) {
        launchRequest({ islandService.receiveScore(type, delta) }, { globalResp ->
            if (type == ScoreType.SCORE_SEND.score && eventTag.isNullOrEmpty().not()) {
                GlobalEvents.scoreReceivedEvent()
                    .post(Pair(delta, false))
            } else {
                // 1. 更新 scoreStore（累计分数）
                if (type == ScoreType.SCORE_COUNTDOWN.score && delta == 20) {
                    //1.手动更新刷新时间
                    scoreStore.modify {
                        // Only a countdown claim of exactly 20 stamps the server time, which
                        // restarts the displayed cycle at 06:00:00 on the next tick.
                        this.lastUpdateTime = EventTracker.instance.serverTime
                        reduceScore(type, delta)
                    }
                } else {
                    //1.更新能量累计值
                    scoreStore.modify {
                        //2.更新可领取事件值
                        reduceScore(type, delta)
                    }
                }

                reduceEventScore(type, delta)
                GlobalEvents.scoreReceivedEvent()
                    .post(Pair(delta, true))
            }
            // Runs after either branch; failures go only to onFail with the result code and
            // message.
            onDone?.invoke()
        }, { resultCode, msg -> onFail?.invoke(resultCode, msg) })
    }

    /**
     * Subtracts the claimed delta from the matching store and clamps at zero, for example 30 − 50
     * becomes 0. A missing value counts as 0. The false flag marks a local change, unlike the true
     * flag set from server data. Types 14 and 15 are matched as literals, and other types change
     * nothing.
     */
    private fun reduceEventScore(type: Int, delta: Int) {
        when (type) {
            ScoreType.SCORE_MOOD.score -> {
                markEventScoreStore.update(Pair(false, Math.max(0, (markEventScoreStore.value?.second?:0) - delta)))
            }

            ScoreType.SCORE_COUNTDOWN.score -> {
                timeEventScoreStore.update(Pair(false, Math.max(0, (timeEventScoreStore.value?.second?:0) - delta)))
            }

            ScoreType.SCORE_FLOWER.score -> {
                giveEventScoreStore.update(Pair(false, Math.max(0, (giveEventScoreStore.value?.second?:0) - delta)))
            }

            14 -> {
                randomEventScoreStore.update(Pair(false, Math.max(0, (randomEventScoreStore.value?.second?:0) - delta)))
            }

            15 -> {
                letterEventScoreStore.update(Pair(false, Math.max(0, (letterEventScoreStore.value?.second?:0) - delta)))
            }

            else -> {
            }
        }
    }


    fun requestMyScore() {
        launchRequest({ islandService.myScore() }, { energyScoreMeta ->
            if (null != energyScoreMeta) {
                scoreStore.update(energyScoreMeta)
                //分数获取成功同时需要更新不同的事件数值
                giveEventScoreStore.update(Pair(true, energyScoreMeta.giveEventScore))
                letterEventScoreStore.update(Pair(true, energyScoreMeta.letterEventScore))
                randomEventScoreStore.update(Pair(true, energyScoreMeta.randomEventScore))
                timeEventScoreStore.update(Pair(true, energyScoreMeta.timeEventScore))
                markEventScoreStore.update(Pair(true, energyScoreMeta.markEventScore))
            }
        })
    }
}
