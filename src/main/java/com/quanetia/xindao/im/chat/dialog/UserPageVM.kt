/*
 * Holds a group member's mood: loadMood fetches it from groupService by group and user id, and the
 * result callback pushes it into the mood store.
 */
package com.quanetia.xindao.im.chat.dialog

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.group.GroupMoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class UserPageVM : BaseViewModel() {

    val mood = Store<GroupMoodBean>()

    fun loadMood(groupId: String, userId: String) {
        launchRequest(
            { groupService.fetchMood(groupId, userId) },
            {
                mood.update(it)
            }
        )
    }
}
