/*
 * Keeps the mood tags fetched from the service and matches them against a TravelBean's
 * contentTagIds. loadTags requests only while the store is null or empty, so later calls reuse the
 * first list.
 */
package com.quanetia.xindao.travel.editor

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class TagPageVM : BaseViewModel() {

    /**
     * 普通下的 tag 列表
     */
    val listContentTag = Store<List<MoodTagBean>>()

    fun filterByTravel(travel: TravelBean?): List<MoodTagBean> {
        val contentTagIds = travel?.contentTagIds
        // A null travel or null ids gives an empty result, since the contains check is then null
        // rather than true.
        return listContentTag.value.orEmpty().filter { contentTagIds?.contains(it.id) == true }
    }

    fun loadTags() {
        if (listContentTag.value.isNullOrEmpty()) {
            launchRequest({
                moodServiceView.listMoodTags(2)
            }, success = {
                listContentTag.update(it.orEmpty())
            })
        }
    }

    fun contentTagIdsOf(travel: TravelBean?): ArrayList<String> = ArrayList(travel?.contentTagIds.orEmpty())
}
