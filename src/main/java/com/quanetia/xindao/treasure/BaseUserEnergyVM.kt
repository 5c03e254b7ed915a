/*
 * An abstract view model that keeps a shared energy-score snapshot and three per-event score
 * stores in step with the server. requestMyScore fetches the score, writes the snapshot and sets
 * each event store with a true flag. Once startTicking is called, a loop emits ticktock every
 * second and uses the snapshot's lastUpdateTime to follow a six-hour countdown, refetching when it
 * runs out. receiveScore claims points, lowers the snapshot and the matching event store locally
 * with a false flag, then broadcasts the result.
 */
package com.quanetia.xindao.treasure

import androidx.lifecycle.viewModelScope
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.EnergyScoreMeta
import com.quanetia.xindao.route.util.appDI
import com.quanetia.xindao.route.util.serverClock
import event.ScoreEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.kodein.di.instance

abstract class BaseUserEnergyVM : BaseUserInfoVM() {

    companion object {
        /**
         * Six hours in milliseconds (6*60*60*1000 = 21,600,000), the length of one countdown
         * cycle.
         */
        private const val TIME_OFFSET = 6 * 60L * 60 * 1000
    }

    val ticktock = BaseLiveEvent<Int>()

    /**
     * Each pair holds whether the value was set from the server response (true) or by a local
     * deduction (false), plus the remaining score.
     */
    val giveEventScore = Store<Pair<Boolean, Int>>()
    val timeEventScore = Store<Pair<Boolean, Int>>()
    val markEventScore = Store<Pair<Boolean, Int>>()

    private var countDownJob: Job? = null
    private val scoreStore: Store<EnergyScoreMeta> by appDI().instance(tag = "love_score")

    private fun getStartTime(): Long? = scoreStore.value?.lastUpdateTime

    private fun deductEventScore(scoreType: Int, scoreValue: Int) {
        val store = when (scoreType) {
            ScoreType.SCORE_MOOD.score -> markEventScore  // 标签
            ScoreType.SCORE_COUNTDOWN.score -> timeEventScore  // 时间
            ScoreType.SCORE_FLOWER.score -> giveEventScore  // 打赏
            else -> null
        }
        if (store != null) {
            // An unset store counts as 0 and the result is clamped at 0, so 5 minus 20 stores
            // false to 0; unmapped types change no store.
            store.update(false to ((store.value?.second ?: 0) - scoreValue).coerceAtLeast(0))
        }
    }

    /**
     * 开始计时器
     */
    private fun runTicker() {
        // Cancelling first keeps a single loop when startTicking is called more than once.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            // 设置一个定时任务
            while (isActive) {
                // Skipped when there is no snapshot or lastUpdateTime is not positive, while
                // ticktock still fires each second.
                getStartTime()?.takeIf { it > 0L }?.let { startTime -> refreshCountdown(serverClock().serverTime - startTime) }
                ticktock.emit(1)
                delay(1000L)
            }
        }
    }

    /**
     * 刷新倒计时状态
     * @param offsetTime 服务器时间和上次更新时间的时间差
     */
    private suspend fun refreshCountdown(offsetTime: Long) {
        // Seconds left in the current cycle, truncated: an offset of 21,599,500 ms leaves 500 ms,
        // which becomes 0 and triggers a refetch.
        val remainingTime = (TIME_OFFSET - (offsetTime % TIME_OFFSET)) / 1000
        if (remainingTime <= 0) {
            // 倒计时结束后稍等片刻再重新拉取分数
            delay(300)
            requestMyScore()
        }
    }

    /** 获取爱心分数 */
    fun requestMyScore() {
        launchRequest({ islandService.myScore() },
            success = { model ->
                model?.let {
                    scoreStore.update(model)
                    giveEventScore.update(true to model.giveEventScore)
                    timeEventScore.update(true to model.timeEventScore)
                    markEventScore.update(true to model.markEventScore)
                }
            })
    }

    /** 开始计时 */
    fun startTicking() {
        runTicker()
    }

    /** 领取爱心分数 */
    fun receiveScore(type: Int, score: Int, onSuccess: (() -> Unit)? = null, onError: ((Int, String) -> Unit)? = null) {
        launchRequest({ islandService.receiveScore(type, score) },
            success = {
                run {
                    // 类型 16 且内容不为空时，只通知未扣减
                    if (type == ScoreType.SCORE_SEND.score) {
                        // For this type, a non-empty pendingBubble result skips every local
                        // deduction and emits false, yet onSuccess still runs.
                        val bubble = pendingBubble()
                        if (!bubble.isNullOrEmpty()) {
                            ScoreEvents.scoreReceived().emit(score to false)
                            return@run
                        }
                    }
                    // Only a countdown claim of exactly 20 restarts the cycle by moving
                    // lastUpdateTime to the current server time.
                    if (type == ScoreType.SCORE_COUNTDOWN.score && score == 20) {
                        scoreStore.modify {
                            lastUpdateTime = serverClock().serverTime
                            reduceScore(type, score)
                        }
                    } else {
                        scoreStore.modify { reduceScore(type, score) }
                    }
                    deductEventScore(type, score)
                    ScoreEvents.scoreReceived().emit(score to true)
                }
                onSuccess?.invoke()
            },
            error = { code, msg -> onError?.invoke(code, msg) })
    }
}
