/*
 * Loads one travel topic by id and publishes it through the topic store. A null response leaves
 * the store unchanged.
 */
package com.quanetia.xindao.travel

import com.quanetia.xindao.feature.http.travelServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class TravelTopicVM : BaseViewModel() {

    val topic = Store<TopicBean>()

    fun initData(topicId: String) {
        launchRequest(request = {
            travelServiceView.getTopicInfo(topicId)
        }, success = {
            it?.let {
                topic.update(it)
            }
        })
    }


}
