/*
 * Holds mood tags shared across screens and loads them once, placing a fixed first entry before
 * the server's tags.
 */
package com.quanetia.xindao.letter.worries

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * DES: 解忧信箱共享数据
 */
class WorriesStoreVM : BaseViewModel() {

    val tagsStore = Store<List<MoodTagBean>>()

    fun loadTags() {
        // A successful load always stores at least that first entry, so later calls send no
        // request.
        if (!tagsStore.value.isNullOrEmpty()) return
        launchRequest({
            moodServiceView.listMoodTags(3)
        }, {
            val tags = mutableListOf(
                MoodTagBean(type = "全部")
            )
            tags.addAll(it.orEmpty())
            tagsStore.update(tags)
        })
    }
}
