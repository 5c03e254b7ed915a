/*
 * View model for a report screen: the caller sets a user id and a letter id, the user's profile is
 * loaded into the observable targetUser store, and delete, report, blacklist and unfollow requests
 * act on those ids. Each action returns without a request while its id is null.
 */
package com.quanetia.xindao.letter.report

import com.quanetia.xindao.feature.http.moodServiceView
import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.requestWithCallback
import state.StateStore

class ReportTypeVM : BaseViewModel(){

    private var userId : String? = null
    private var letterId : String? = null

    val targetUser = Store<UserInfoBean?>()

    private fun  fetchUserInfo()  {
        if (userId == null) return
        requestWithCallback({ moodServiceView.getUserByUuid(userId!!) }) {
            targetUser.value = it
        }
    }

    fun setUserId(user: String?) {
        userId = user
        // Cleared before the fetch so observers don't keep showing the previous user while the new
        // one loads.
        targetUser.value = null
        // 拉取用户信息
        fetchUserInfo()
    }

    fun setLetterId(letter: String?) {
        letterId = letter
    }

    fun deleteLetter() {
        if (letterId == null) return
        launchRequest({ letterServiceView.deleteLetter(letterId!!) }, {
            // Publishes the deleted id to the shared letter state so other observers can react.
            StateStore.letterState.setDeletedLetterId(letterId)
        })
    }

    fun reportLetter(type: Int, sType: Int = 1, onSuccess: () -> Unit) {
        if (letterId == null) return
        launchRequest({ letterServiceView.reportLetter(letterId!!, type, sType) }, { onSuccess() })
    }

    fun addToBlacklist() {
        if (userId == null) return
        launchRequest({ letterServiceView.blackList(1, userId!!) }, {
            ToastUtils.showText("已将Ta加入黑名单")
            // The update lambda's receiver is nullable, so this changes nothing if the profile has
            // not loaded yet.
            targetUser.update { this?.blacklisted = true }
        }, { code, _ ->
            if (code == 10003) {
                // 错误码 10003 时同样标记为已加入黑名单
                targetUser.update { this?.blacklisted = true }
            }
        })
    }

    fun unfollowUser() {
        if (userId == null) return
        launchRequest({ followService.followUser(2, userId!!) }, {
            ToastUtils.showText("取消关注成功")
            targetUser.update { this?.followed = 0 }
        })
    }

}
