/*
 * Fetches one user by uuid with the same receiver request that LetterEditorVM uses, and publishes
 * the result to userInfo without a loading dialog.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * The other party of the letters being read.
 */
class LetterUserVM : BaseViewModel() {

    private val userInfo = Store<UserInfoBean>()

    fun getUserInfoLive(): Store<UserInfoBean> = userInfo

    fun requestUser(uuid: String) {
        // A null user is dropped, so the last profile stays published.
        launchRequest({ LetterEditorVM.RequestReceiverCoroutine(uuid)(this) }, success = { user ->
            user?.let { userInfo.update(it) }
        }, showDialog = false)
    }
}
