/*
 * Loads the daily mission list into a store resolved from the app container and reports a
 * completed share task, then refetches that list. It also supplies a fixed list of share targets.
 */
package com.quanetia.xindao.letter.setting

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mission.MissionInfoBean
import com.quanetia.xindao.entity.share.ShareItem
import com.quanetia.xindao.entity.share.ShareType
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getAppKodein
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.instance

class AnonymityShareVM : BaseViewModel() {

    /**
     * Holds the last requested page paired with the missions loaded for it, resolved by tag from
     * the app container.
     */
    val taskReward: Store<Pair<Int, List<MissionInfoBean>>> by getAppKodein().instance("daily_missions")

    /**
     * Set when a report starts and cleared in onFinish, so overlapping reportShare calls send only
     * one request.
     */
    private val requesting = AtomicBoolean()

    fun requestTasks(force: Boolean = false) {
        // A null value or an empty list counts as no cache, and force skips the check entirely.
        if (!force && !taskReward.value?.second.isNullOrEmpty()) {
            // 有缓存且不强制更新
            return
        }
        // Reuses the stored page, or 1 when nothing is stored; a stored pair (3, list) requests
        // page 3 again.
        val page = taskReward.value?.first ?: 1
        launchRequest({ missionService.getMissionList(page) }, success = { data ->
            data?.let {
                // A null response leaves the store unchanged.
                taskReward.update(page to it)
            }
        })
    }

    fun reportShare() {
        // getAndSet returns the previous flag, so a call made while a report is in flight returns
        // here.
        if (requesting.getAndSet(true)) return
        // On success, the missions are refetched with force so the cache is replaced even when it
        // already holds items.
        launchRequest({ missionService.fireDailyTask(9) }, success = {
            requestTasks(true)
        }, showDialog = false, onFinish = { _, _, _ ->
            requesting.set(false)
        })
    }

    /**
     * Built on first access and reused afterwards.
     */
    val shareItems by lazy {
        listOf(
            ShareItem(R.drawable.share_icon_friendcircle_dark, "朋友圈", ShareType.WECHAT_CIRCLE),
            ShareItem(R.drawable.share_icon_wechat_dark, "微信好友", ShareType.WECHAT),
            ShareItem(R.drawable.share_icon_qq_dark, "QQ好友", ShareType.QQ),
            ShareItem(R.drawable.share_icon_copy_dark, "复制链接", ShareType.COPY),
            ShareItem(R.drawable.share_icon_microblog_dark, "新浪微博", ShareType.WEIBO),
        )
    }
}
