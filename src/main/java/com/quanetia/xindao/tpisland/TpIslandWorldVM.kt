/*
 * Asks topicServiceView for topic banners through request and publishes the returned island list
 * in a Store.
 */
package com.quanetia.xindao.tpisland

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.topicServiceView

class TpIslandWorldVM : BaseViewModel() {

    val list = Store<List<PostIslandBean>>()

    fun initData() {
        request(
            {
                topicServiceView.getTopicBanners()
            }, {
                // If the response or its islandList is null, this publishes an empty list, so
                // observers see no islands rather than null.
                list.update(it?.islandList ?: emptyList())
            })
    }
}
