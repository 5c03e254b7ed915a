/*
 * Loads a sail's memory album and one user's imagery into two Stores that observers read. initData
 * starts both loads and records the sailId it was called with.
 */
package com.quanetia.xindao.sail.memoir.pair

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.UserImageryBean
import com.quanetia.xindao.entity.sail.SailMemoryResp
import com.quanetia.xindao.feature.http.getSailServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.service.cache.ImageryCache
import com.quanetia.xindao.route.util.getUserInfo

class PairMemVM : BaseViewModel() {

    val albumMemoir = Store<SailMemoryResp>()

    val userImagery = Store<UserImageryBean>()

    var sailId: String? = null
        private set

    /**
     * When uuid is given, its imagery is requested right away. Otherwise the user to load is
     * chosen only after the album arrives.
     */
    fun initData(sailId: String, uuid: String?) {
        this.sailId = sailId

        // 1. 加载回忆录
        launchRequest({
            getSailServiceView().getSailMemoryAlbum(sailId)
        }, { data ->
            albumMemoir.postEvent(data)
            // 2. 自己卡片的加载对方用户，对方卡片的加载对方用户
            if (uuid.isNullOrEmpty()) {
                // If the current user's id equals joinUser's uuid, the album's user is loaded; in
                // any other case joinUser is loaded.
                val otherUserId =
                    if (data?.joinUser?.uuid == getUserInfo()?.id) data?.user else data?.joinUser
                loadUserImagery(otherUserId?.uuid)
            }
        })
        // 2. 自己卡片的加载对方用户，对方卡片的加载对方用户
        loadUserImagery(uuid)
    }

    private fun loadUserImagery(uuid: String?) {
        // A null uuid leaves userImagery without a new event.
        uuid ?: return
        ImageryCache.getUserImagery(uuid, onSuc = { data ->
            userImagery.postEvent(data)
        })
    }

}
