/*
 * Keeps one recommended good in a Store and toggles whether it is collected. collectGood sends the
 * toggle to the server, and on success it broadcasts the bean through the shared publisher and
 * then adjusts the stored count and flag.
 */
package com.quanetia.xindao.goods

import com.quanetia.xindao.feature.http.tpIslandServiceView
import app.state.SettingsManager
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.article.MultiContentBean
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class GoodInfoVM : BaseViewModel() {

    val detail = Store<RecommendGoodBean>()

    fun collectGood() {
        val bean = detail.value ?: return
        // Prefers typeId and falls back to id; if the chosen value is null or empty, nothing is
        // sent.
        val typeId = bean.typeId ?: bean.id
        if (typeId.isNullOrEmpty()) return
        // 2 cancels an existing collection, 1 collects
        val status = if (bean.collected == 1) 2 else 1
        request(request = {
            tpIslandServiceView.collectGoods(typeId, status)
        }, success = {
            SettingsManager.publisher.publish(MultiContentBean(materials = bean, type = 4))
            if (status == 2) {
                detail.modify {
                    collectCount--
                    collected = 0
                }
            } else {
                detail.modify {
                    collectCount++
                    collected = 1
                }
            }
        })
    }
}
