/*
 * Builds the rows of the growth-rule list from the island API's growing-upgrade response and
 * publishes them in ruleList. The result holds up to two sections, each made of a header row
 * followed by one item row per entry, built inside the success callback passed to requestData.
 */
package com.quanetia.xindao.treasure.rule

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.islandApi
import com.quanetia.xindao.route.util.requestData
import com.quanetia.xindao.treasure.formatLevel
import com.quanetia.xindao.treasure.getIslandLevelName

class TreasureRuleViewModel : BaseViewModel() {

    val ruleList = Store<List<GrowingDesInfo>>()

    fun getGrowingUpgrade() {
        requestData({ islandApi().getGrowingUpgrade() }, {
            val retList = arrayListOf<GrowingDesInfo>()

            // The first section, headed by GrowingDesInfo(1, true), is added only when
            // loveScoreTasks has entries. Each task row shows its range, so min 5 and max 10 give
            // "5～10", with an empty unit.
            if (!it?.loveScoreTasks.isNullOrEmpty()) {
                retList.add(GrowingDesInfo(1, true))

                it?.loveScoreTasks?.forEach { item ->
                    val growingDesItem = GrowingDesItem(
                        spanCount = 15,
                        des = item.name,
                        value = "${item.min}～${item.max}",
                        unit = ""
                    )

                    retList.add(GrowingDesInfo(growingDesItem, false))
                }
            }

            if (!it?.grades.isNullOrEmpty()) {
                retList.add(GrowingDesInfo(2, true))

                // Grade rows use a span count of 9 and show days and resident limit as strings.
                // The label uses the raw grade, while the stored grade falls back to 1 when null.
                it?.grades?.forEach { item ->
                    val growingDesItem = GrowingDesItem(
                        spanCount = 9,
                        des = "${item.grade.getIslandLevelName()} ${
                            item.grade.formatLevel()
                        }",
                        value = item.days.toString(),
                        unit = item.residentLimit.toString(),
                        grade = item.grade ?: 1
                    )

                    retList.add(GrowingDesInfo(growingDesItem, false))
                }
            }

            // The list is assigned even when both lists are empty or the response is null, so
            // observers then receive an empty list.
            ruleList.value = retList
        })
    }
}
