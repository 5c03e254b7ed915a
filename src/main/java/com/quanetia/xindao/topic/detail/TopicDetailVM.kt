/*
 * Holds a topic and the category tabs built from its details. topic must already hold a value
 * before requestDetail is called, or nothing is requested. A successful response replaces topic
 * and rebuilds pageData. topic also listens to AppEvents.topicSettled and copies the settled flag
 * onto the current topic when the ids match.
 */
package com.quanetia.xindao.topic.detail

import com.quanetia.xindao.feature.http.topicServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.valueFromWithStore
import com.quanetia.xindao.entity.CategoryBean
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.event.AppEvents

class TopicDetailVM : BaseViewModel() {

    /**
     * 分类标签
     */
    val pageData = Store<List<CategoryBean>>()

    /**
     * 话题的信息
     */
    val topic = Store<TopicBean>().apply {
        // 收到同一话题的驻扎事件时，同步其 settled 状态
        valueFromWithStore(AppEvents.topicSettled) { store ->
            if (store.value?.id?.toString() == topicId) {
                // The event's topicId is compared with the topic id as text, so an event for
                // another topic changes nothing.
                store.modify {
                    settled = this@valueFromWithStore.settled.intValue()
                }
            }
        }
    }

    fun requestDetail() {
        if (topic.value == null) {
            return
        }
        request({
            topicServiceView.getTopicDetail(topic.value.id)
        }, { resp ->
            resp?.let {
                // A null response leaves the stored topic as it was, but the tabs below are still
                // rebuilt.
                topic.update(it)
            }

            val list = ArrayList<CategoryBean>()

            // The tab order is the group-chat tab (-98) first, and only when the response carries
            // groupChatIslandVO. The "latest" tab (-100) is always added last.
            if (resp?.groupChatIslandVO != null) {
                list.add(CategoryBean(-98, "交流群"))
            }

            list.add(CategoryBean(-100, "最新"))

            pageData.update(list)
        })
    }
}
