/*
 * Loads a challenge's user records into a shared store. Non-empty responses are filtered to
 * records of type 1 or 3 that carry a message id; empty responses publish null plus an EMPTY
 * loading state. The remove and refresh calls only act when the current list has a record whose
 * message id matches, and a refresh reuses the last loaded challenge id.
 */
package com.quanetia.xindao.dailychallenge.diary

import com.quanetia.cookielib.livedata.Store
import com.quanetia.loading.LoadingState
import com.quanetia.loading.LoadingStatus
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.instance

class DiaryListVM : BaseViewModel() {

    val selfChallenge by getAppKodein().instance<Store<MoodDailyChallengeBean>>("daily_challenge")

    var challengeId: String? = null
        private set

    val dataList = Store<MutableList<UserChallengeRecordInfo>?>()

    /**
     * Holds the hashCode of the challenge id whose request is in flight, or -1 when idle.
     */
    private val netLock = AtomicInteger(-1)

    // 过滤有效记录
    private fun MutableList<UserChallengeRecordInfo>.filterValidRecords(): MutableList<UserChallengeRecordInfo>? {
        val result = mutableListOf<UserChallengeRecordInfo>()
        this.forEach {
            // A list where every record fails this test gives an empty list rather than null, so
            // no EMPTY state is posted.
            if ((it.type == 1 || it.type == 3) && !it.message?.id.isNullOrEmpty()) {
                result.add(it)
            }
        }
        return result
    }

    // 删除记录（与MultiContentBean相关）
    fun removeRecordForContent(content: MultiContentBean) {
        val current = dataList.value
        
        val targetRecord = current?.find { 
            it.message?.id == content.contentId
        }
        
        if (targetRecord != null) {
            dataList.modify {
                this?.remove(targetRecord)
            }
        }
    }

    // 消息对应的记录存在时重新加载
    fun refreshForMessage(message: String) {
        val current = dataList.value
        
        val targetRecord = current?.find { 
            it.message?.id == message
        }
        
        if (targetRecord != null) {
            // Does nothing until loadRecords has set challengeId at least once.
            challengeId?.let { loadRecords(it) }
        }
    }

    fun loadRecords(userChallenge: String) {
        // Set before any early return, so the success check skips responses that arrive after a
        // newer id was requested.
        challengeId = userChallenge
        if (userChallenge.isEmpty()) {
            dataList.put(null)
            loadingState.put(LoadingState(LoadingStatus.EMPTY))
            return
        }

        // A second call for the same id while its request is running is dropped.
        if (netLock.get() == userChallenge.hashCode()) {
            return
        }
        // The onFinish callback sets this back to -1, so the same id can load again later.
        netLock.set(userChallenge.hashCode())
        launchRequest(
            request = { challengeService.getHomeList(userChallenge) },
            success = { data ->
                if (challengeId == userChallenge) {
                    if (data.isNullOrEmpty()) {
                        dataList.put(null)
                        loadingState.put(LoadingState(LoadingStatus.EMPTY))
                    } else {
                        dataList.put(data.filterValidRecords())
                    }
                }
            },
            onFinish = { _, _, _ ->
                // 重置锁
                netLock.set(-1)
            }
        )
    }
}
