package com.quanetia.xindao.feature.base.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.route.service.cache.ImageryCache

/**
 * The imagery another user wears, for the pages that show it beside their content; the mood tag
 * of the page being read goes with it.
 */
class UserImageryVM : BaseViewModel() {

    val userImageryLive = Store<UserImageryBean>()

    val moodTagId = Store<String>()

    fun loadUser(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        ImageryCache.getCachedImagery(uuid, false) { userImageryLive.update(it) }
    }

    fun setMoodTagId(id: String?) {
        moodTagId.update(id)
    }
}
