package com.quanetia.xindao.letter

import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.letter.viewmodel.LetterEditorVM

/**
 * Looks up the receiver of a letter before the send checks run (LetterRouter).
 */
class WriteLetterEntryVM : BaseViewModel() {

    fun queryTargetUser(uuid: String, onUser: (UserInfoBean) -> Unit) {
        launchRequest({ LetterEditorVM.RequestReceiverCoroutine(uuid)(this) }, success = { user ->
            user?.let(onUser)
        })
    }
}
