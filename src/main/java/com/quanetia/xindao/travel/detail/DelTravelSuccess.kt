package com.quanetia.xindao.travel.detail

import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.travel.TravelBean
import app.state.SettingsManager

// 删除往事成功后的操作
class DelTravelSuccess(private val bean: TravelBean) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        ToastUtils.showText("往事已删除")
        // Posts the deleted story (type 5) on the event bus; the response argument is never read.
        SettingsManager.eventBus.post(MultiContentBean(type = 5, story = bean))
    }
}
