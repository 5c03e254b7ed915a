/*
 * Holds one egg's detail and runs its share requests, reporting results through a store and
 * one-shot events. initEggInfo seeds the store, then refreshes it from the server when the egg has
 * an id. shareToOutline marks the stored detail as shared outside with the returned link.
 * shareToFriend announces the recipient. Both broadcast the detail on the app event bus.
 */
package com.quanetia.xindao.egg

import app.state.AppState
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.egg.UserEggDetailBean
import com.quanetia.xindao.entity.share.ShareType
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ShareVM : BaseViewModel() {

    val eggDetail = Store<UserEggDetailBean>()

    val toShare = BaseLiveEvent<ShareType>()
    val shareFriendSuc = BaseLiveEvent<UserInfoBean>()

    /**
     * Set true after an outside share succeeds, and never reset here.
     */
    var outsideSet = false

    fun initEggInfo(egg: UserEggDetailBean, onlyRefresh: Boolean = false) {
        if (!onlyRefresh) {
            eggDetail.set(egg)
        }
        if (egg.userEggId.isNullOrEmpty()) {
            return
        }

        launchRequest({
            eggService.fetchEggDetail(egg.userEggId!!)
        }, {
            eggDetail.set(it)
            AppState.eggDetailStore().update(it)
        })
    }

    fun shareToOutline(id: String, type: ShareType? = null) {
        launchRequest({
            eggService.shareToOutline(id)
        }, { url ->
            eggDetail.modify {
                presentTarget = "OUTSIDE"
                chatUrl = url
            }
            outsideSet = true
            type?.let { toShare.post(it) }
            AppState.eventBus().post(eggDetail.value)
        })
    }

    fun shareToFriend(id: String, user: UserInfoBean) {
        launchRequest({
            eggService.shareToFriend(id, user.id!!)
        }, {
            shareFriendSuc.post(user)
            // Posts an edited copy, so eggDetail itself keeps its earlier target and user.
            AppState.eventBus().post(eggDetail.value.copy(presentTarget = "ISLAND_FRIEND", userVO = user))
        })
    }
}
