/*
 * Builds the container list for a panel. selectContainer fetches the containers once and caches
 * them, then passes them with the chosen container to buildWrapList, which posts the wrapped list
 * to dataList.
 */
package com.quanetia.xindao.editor

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.mood.WrapContainer
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.route.util.requestData

class ContainerPanelVM : BaseViewModel() {

    val dataList = Store<List<WrapContainer>>()

    private var containerList: List<ContainerBean>? = null

    fun selectContainer(info: ContainerBean?) {
        containerList.let {
            // An empty cache counts as missing, so an empty reply triggers a new request on every
            // call.
            if (it == null || it.isEmpty()) {
                requestData({ moodServiceView.getContainers() }, { data ->
                    containerList = data
                    buildWrapList(data, info)
                })
            } else {
                buildWrapList(it, info)
            }
        }
    }

    private fun buildWrapList(list: List<ContainerBean>?, info: ContainerBean?) {
        val tempList = mutableListOf<WrapContainer>()
        list?.forEach {
            // 数量为 0 的容器仅在当前选中时保留
            if (it.size <= 0 && !(info?.id == it.id))
                return@forEach
            tempList.add(WrapContainer(isSelected = info?.id == it.id, data = it))
        }
        dataList.post(tempList)
    }

}
