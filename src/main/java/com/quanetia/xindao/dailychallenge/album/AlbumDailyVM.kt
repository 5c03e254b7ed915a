/*
 * Loads an album's home data and publishes the parts through Store observables: album info, day
 * tabs, the visible day pages and the selected tab. loadAlbum runs buildTabs first, which fills
 * tabData with a cover tab plus one tab per detail entry. filterVisibleDays then reads tabData,
 * keeps only the visible days and writes each tab's pageIdx, so the two must run in that order.
 * The page list starts with a placeholder so that page positions match tab pageIdx values.
 */
package com.quanetia.xindao.dailychallenge.album

import com.quanetia.xindao.feature.http.getChallengeServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.DateTimeUtils
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.entity.challenge.ChallengeDetailResp
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.entity.challenge.DailyTabBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getTimeProvider2

class AlbumDailyVM : BaseViewModel() {

    val albumInfo = Store<ChallengeSubDetail>()

    var mUserAlbumId: String? = null
        private set
    val dailyList = Store<List<ChallengeDailyInfo>>()

    val tabList = Store<List<DailyTabBean>>()

    /**
     * -1 means nothing is selected yet. The first load moves it to 0.
     */
    val selectTab = Store<Int>(-1)

    // 天数展示
    var tabData: List<DailyTabBean>? = null
        private set

    val tabs get() = tabData



    /**
     * Selects by list position, while selectPage matches on pageIdx. The refresh runs only when
     * tabList holds a list.
     */
    fun updateSelectedTab(idx: Int) {
        tabList.value?.forEachIndexed { i, item ->
            item.isSelected = idx == i
        }?.let {
            tabList.refresh()
        }
    }

    fun loadAlbum(albumId: String) {
        this.mUserAlbumId = albumId
        sendRequest({ getChallengeServiceView().getAlbumHome(albumId) }) { data ->
            buildTabs(data)
            data?.dailyChallengeVO?.let { albumInfo.update(it) }

            // Page 0 is a placeholder for the cover tab, so visible day k ends up at index k.
            data?.detailList?.let { detailList ->
                val list: MutableList<ChallengeDailyInfo> = mutableListOf()
                // 首页占位
                list.add(
                    0,
                    ChallengeDailyInfo("-100")
                )
                list.addAll(filterVisibleDays(detailList))
                dailyList.update(list)
            }
        }
    }

    private fun buildTabs(data: ChallengeDetailResp?) {
        // With no detail entries, tabData keeps whatever it held before.
        if (data?.detailList.isNullOrEmpty()) {
            return
        }
        val startDate = data?.dailyChallengeVO?.startDate ?: 0L
        val totalDays = data?.dailyChallengeVO?.totalDays ?: 0

        val nowStr = DateTimeUtils.formatTimestamp(
            getTimeProvider2().getServerTime(),
            "yyyy-MM-dd"
        )
        // One day in milliseconds.
        val one = 24 * 60 * 60 * 1000L
        val tabs = mutableListOf<DailyTabBean>()
        tabs.add(
            DailyTabBean(
                isCover = true,
                pageIdx = 0
            )
        )
        // For dayNo 3 the date is startDate + 2 days. remain counts down by position: with
        // totalDays 7 it gives 7, 6, 5 and so on. isToday compares yyyy-MM-dd strings against
        // server time.
        data?.detailList?.forEachIndexed { index, item ->
            val time = startDate + (item.dayNo - 1) * one
            val timeStr = DateTimeUtils.formatTimestamp(time, "yyyy-MM-dd")
            tabs.add(
                DailyTabBean(
                    date = time,
                    isVisible = item.userDetailInfo?.visible.boolValue(),
                    isToday = timeStr == nowStr,
                    remain = totalDays - index,
                    isSelected = false
                )
            )
        }
        tabData = tabs



    }

    /**
     * realIndex adds 1 to skip the cover tab. Visible days get their page number as pageIdx, and
     * hidden days get -2. For visible, hidden, visible days this gives pageIdx 1, -2, 2.
     */
    private fun filterVisibleDays(dailyList: List<ChallengeDailyInfo>): Collection<ChallengeDailyInfo> {
        val dayList = mutableListOf<ChallengeDailyInfo>()
        dailyList.forEachIndexed { index, daily ->
            val realIndex = index + 1
            if (daily.userDetailInfo?.visible.boolValue()) {
                dayList.add(daily)
                tabData?.getOrNull(realIndex)?.pageIdx = dayList.size
            } else {
                tabData?.getOrNull(realIndex)?.pageIdx = -2
            }
        }

        if (!tabData.isNullOrEmpty()) {
            tabList.update(tabData!!)
        }

        if ((selectTab.value ?: -1) < 0) {
            selectTab.update(0)
        }

        return dayList
    }

    /**
     * Page 0 selects the cover tab. Hidden tabs (-2) can never match a page.
     */
    fun selectPage(idx: Int) {
        tabList.value?.forEach {
            it.isSelected = idx == it.pageIdx
        }?.let {
            tabList.refresh()
        }
    }

}
