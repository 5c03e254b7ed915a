/*
 * Works out whether the user has any friends, for the friend guide, and publishes the answer
 * through a Store.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.http.sailServiceView
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class FriendGuideVM : BaseViewModel() {
    val friendEmpty = Store<Boolean>()

    fun loadFriends() {
        // A page size of 1 is enough to tell an empty list from a non-empty one.
        launchRequest({ sailServiceView.friendList(pageSize = 1) },
            success = {
                friendEmpty.update(it?.isEmpty)
            }, error = { _, _ ->
                friendEmpty.update(true)
            }
        )
    }
}
