package com.quanetia.xindao.home.mailtask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.letterServiceView

/**
 * The mailbox on the home scene: 1 while letters wait to be read (postcard tip), 0 for none.
 * [tips] marks the cover's task icon while anything waits.
 */
class MailTaskVM : BaseViewModel() {

    private val mailState = Store(0)

    private val countdownText = Store<String>()

    val tips: Store<Int> = Store(0)

    fun mailState(): Store<Int> = mailState

    fun countdownText(): Store<String> = countdownText

    fun mailTips(): Store<Int> = tips

    init {
        refresh()
    }

    fun refresh() {
        launchRequest({ letterServiceView.getLetterReceive("1,3,4") }, success = { letters ->
            val waiting = if (letters.isNullOrEmpty()) 0 else 1
            mailState.update(waiting)
            tips.update(waiting)
        }, showDialog = false, showToast = false)
    }
}
