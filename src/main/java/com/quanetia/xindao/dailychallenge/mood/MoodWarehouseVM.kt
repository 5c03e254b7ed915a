/*
 * Loads a challenge pool once, picks up to four of them for display, and lets the user step
 * through that pick one at a time. getRecommendList fills allChallenges, and refresh sets
 * refreshPending. Whichever of the two finishes last publishes, so either call order ends in a
 * publish. nextChallenge walks the same recommendedChallenges list that recommendList was given.
 */
package com.quanetia.xindao.dailychallenge.mood

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingConfig
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.ChallengeSubListResp
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.appDi
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance

class MoodWarehouseVM : BaseViewModel() {

    /**
     * Its info id is left out of the unjoined pick and ranked last among joined challenges.
     */
    val dailyChallenge: Store<MoodDailyChallengeBean> by appDi.instance("daily_challenge")

    private val allChallenges = ArrayList<ChallengeSubDetail>()    // 完整数据池
    val recommendList = Store<List<ChallengeSubDetail>>()   // 推荐展示

    // 记录当前展示的推荐挑战（最多四条），用于替换操作
    private val recommendedChallenges = ArrayList<ChallengeSubDetail>()

    /**
     * Starts at -1 so the first nextChallenge shows index 0.
     */
    private var currentIndex = -1

    val currentChallenge = Store<ChallengeSubDetail>() //展示当前挑战
    private val refreshPending = AtomicBoolean() // 是否已请求刷新推荐（可能尚未拿到数据）
    private val requestInFlight = AtomicBoolean() // 列表接口是否已发出（失败时重置）


    private fun selectRecommend(list: List<ChallengeSubDetail>) {
        recommendedChallenges.clear()

        // 1. 过滤出未参与的挑战（用户挑战信息为空），排除日挑战
        val filterChallenge = list.filter {
            val info = it.userChallengeInfo
            // A challenge counts as unjoined when its user info or that info's id is null or
            // empty.
            info?.id.isNullOrEmpty() && it.id != dailyChallenge.value?.info?.id
        }

        // 2. 数量正好4条，直接全部添加
        if (filterChallenge.size == 4) {
            recommendedChallenges.addAll(filterChallenge)
        } else if (filterChallenge.size > 4) {
            // 3. 数量>4，取前4条
            recommendedChallenges.addAll(filterChallenge.subList(0, 4))
        } else {
            // 4. 数量<4，从已参与的挑战中补充
            val findChallenge = list.filter {
                val info = it.userChallengeInfo
                !info?.id.isNullOrEmpty()
            }.sortedByDescending {
                //已参与的挑战按开始时间从晚到早排列（日挑战放最后）
                if (it.id == dailyChallenge.value?.info?.id) 0L else it.startTime
            }
            // 添加所有未参与的挑战
            recommendedChallenges.addAll(filterChallenge)
            // 补充不足的数量
            val needCount = 4 - filterChallenge.size
            // Example: 1 unjoined and 2 joined gives needCount 3, and getOrNull skips the missing
            // third, so only 3 are shown.
            for (i in 0 until needCount) {
                findChallenge.getOrNull(i)?.let { recommendedChallenges.add(it) }
            }
        }
    }

    private fun publishChallenges(list: List<ChallengeSubDetail>?) {
        if (list == null) return
        // 展示推荐（最多 4 条）
        selectRecommend(list)  // 重新计算recommendedChallenges（过滤+补充）
        // Publishes a copy, so the next clear of recommendedChallenges does not change the emitted
        // list.
        recommendList.on(recommendedChallenges.toList())
    }

    fun nextChallenge() {
        if (recommendedChallenges.isEmpty()) return
        currentIndex++
        // 到末尾后回到开头
        currentIndex %= recommendedChallenges.size
        currentChallenge.on(recommendedChallenges[currentIndex])
    }

    fun refresh() {
        refreshPending.set(true)

        if (allChallenges.isNotEmpty()) publishChallenges(allChallenges)

    }

    fun getRecommendList() {
        if (allChallenges.isNotEmpty()) return
        // getAndSet turns away any call while a request is in flight. After a success the flag
        // stays true, so the pool is never fetched again, even if the response was empty.
        if (requestInFlight.getAndSet(true)) return

        launchRequest(
            request = { challengeService.getRecommendList() },
            success = { chal: ChallengeSubListResp? ->
                chal?.challengeList?.let { allChallenges.addAll(it) }
                if (refreshPending.get()) {
                    publishChallenges(allChallenges)
                }
            },
            loading = LoadingConfig(),
            error = { _, _ ->
                requestInFlight.set(false)
            }
        )
    }
}
