/*
 * Holds the message opened for detail display and loads its author's imagery into userImagery.
 */
package com.quanetia.xindao.leaveword

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.message.MessageBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.service.cache.ImageryCache

class LwDetailVM : BaseViewModel() {

    /**
     * Set only through setDetailData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailData: MessageBean
        private set

    val userImagery = Store<UserImageryBean>()

    fun setDetailData(msg: MessageBean) {
        detailData = msg
        val uid = msg.uid
        // A null uid is passed as an empty string, so a lookup is still made.
        loadUserImagery(uid ?: "")
    }

    private fun loadUserImagery(uuid: String) {
        ImageryCache.getCachedImagery(uuid, false, {
            userImagery.update(it)
        })
    }

}
