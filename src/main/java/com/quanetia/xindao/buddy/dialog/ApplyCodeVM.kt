/*
 * Sends a friend request for one buddy through buddyServiceView.applyFriend, and posts true on
 * applySuc once that request succeeds.
 */
package com.quanetia.xindao.buddy.dialog

import com.quanetia.xindao.feature.http.buddyServiceView
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.user.BuddyInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class ApplyCodeVM : BaseViewModel() {

    val applySuc = BaseLiveEvent<Boolean>()

    fun applyCode(friend: BuddyInfoBean) {
        launchRequest({ buddyServiceView.applyFriend(friend.uuid.orEmpty()) }, {
            applySuc.post(true)
        })
    }
}
