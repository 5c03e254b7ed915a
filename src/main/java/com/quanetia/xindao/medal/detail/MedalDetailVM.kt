/*
 * Loads the medal list for a detail screen and changes which medal the user wears. Results go out
 * through a Store and two one-shot events. A wear change also rewrites the cached user info.
 */
package com.quanetia.xindao.medal.detail

import collections.firstIndexedMatch
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.medal.MedalMetaInfo
import com.quanetia.xindao.entity.medal.UserMedalMetaInfo
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.setUserInfo
import com.quanetia.xindao.feature.http.medalServiceView

class MedalDetailVM : BaseViewModel() {

    /**
     * Holds the list from the detail request; a null response is stored as an empty list, never
     * null.
     */
    val medalDetail = Store<List<MedalMetaInfo>>()

    //是否已更新佩戴
    val medalInfoChanged = BaseLiveEvent<Boolean>()
    val entryIndex = BaseLiveEvent<Int>()

    /**
     * After loading, entryIndex gets the position of the medal whose labelId equals id; if none
     * matches, no event is sent.
     */
    fun getMedalDetail(id: String) {
        launchRequest(request = { medalServiceView.getMedalDetail(id) },
            success = {
                medalDetail.value = it ?: emptyList()
                // position of the requested medal within the loaded list
                it?.firstIndexedMatch { info -> info.labelId == id }?.let { index ->
                    entryIndex.value = index.first
                }
            })
    }

    /**
     * type 1 wears the medal: cached labelShow becomes this medal and its status becomes 2; any
     * other type clears labelShow and sets status 1. onSuc runs only on success, after the toast.
     */
    fun wearMedal(medal: MedalMetaInfo, type: Int, onSuc: () -> Unit) {
        launchRequest(
            request = { medalServiceView.wearMedal(medal.labelId.orEmpty(), type) },
            success = {
                setUserInfo(
                    getUserInfo()?.copy(
                        labelShow = if (type == 1)
                            UserMedalMetaInfo(
                                medal.labelId,
                                medal.name,
                                medal.labelStaticUrl,
                                medal.labelDynamicUrl
                            ) else null
                    )
                )
                medal.userLabelInfo?.apply { status = if (type == 1) 2 else 1 }
                medalInfoChanged.value = true
                ToastUtils.show(if (type == 1) "铭语已佩戴" else "铭语已卸下")
                onSuc.invoke()
            }
        )
    }
}
