/*
 * Drives a one-time letter-sorting prompt: checkShouldSort stops early once the stored flag is
 * true, otherwise requests a letter list and sets showSort to true if any letter is type 3 with a
 * sender name unlike the user's nickname.
 */
package com.quanetia.xindao.postcard

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.storage.getAndLog
import com.quanetia.storage.putUserLogged
import com.quanetia.xindao.entity.letter.LetterPageInfo
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.getUserInfo

class LetterSortViewModel : BaseViewModel() {

    val showSort = BaseLiveEvent<Boolean>()

    fun checkShouldSort() {
        if (getAndLog("letter_letter_sort", false)) return
        launchRequest({ letterServiceView.getLetterList(2, null, 20, 3) }, {
            // 类型为 3 且不是自己寄出的信件
            val criteria: (LetterPageInfo) -> Boolean = { info ->
                info.letter.type == 3 && info.letter.senderName != getUserInfo()?.nickName
            }
            if (it?.list?.find(criteria) != null) showSort.value = true
            // Stored whether or not a matching letter was found, so later calls return at the flag
            // check.
            putUserLogged("letter_letter_sort", true)
        })
    }
}
