package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getSticky
import com.quanetia.xindao.entity.mood.WeekReportMeta
import com.quanetia.xindao.home.viewmodel.BaseTreasureVM
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

/**
 * The home scene's shared state: the treasure box over the island, the weekly report tip and the
 * reward panel's notice.
 */
class HomeViewModel : BaseTreasureVM() {

    /** 2: the box can be opened, 1: love score waits to be collected, 0: neither. */
    val treasureState: Store<Int> = Store(0)

    val rewardNotice: Store<Boolean> = Store(false)

    private val feedbackCount: Store<Int> = Store(0)

    private val reportTips: Store<Int> = Store(0)

    private val lastWeekReport by getAppKodein().instance<Store<WeekReportMeta>>(tag = "week_report")

    init {
        islandBase.subscribe { updateTreasureState() }
        islandScore.subscribe { updateTreasureState() }
        // A report newer than the one last read (HomeNewVM stores its time) marks the cover.
        // the store empties (null) when the user logs out
        lastWeekReport.subscribe(fun(report: WeekReportMeta?) {
            val latest = getSticky("week_report_latest_time", 0L)
            reportTips.update(if ((report?.startTime ?: 0L) > latest) 1 else 0)
        })
    }

    private fun updateTreasureState() {
        treasureState.update(
            when {
                islandBase.value?.islandGrowing?.lotteryFlag == 1 -> 2
                (islandScore.value?.validScore ?: 0) > 0 -> 1
                else -> 0
            }
        )
    }

    fun reportTips(): Store<Int> = reportTips

    fun feedbackMessageCount(): Store<Int> = feedbackCount
}
