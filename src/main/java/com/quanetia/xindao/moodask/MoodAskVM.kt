/*
 * Holds the latest MoodAskResp in a Store so observers of askResp receive each value passed to
 * setAskResp.
 */
package com.quanetia.xindao.moodask

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.MoodAskResp
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class MoodAskVM: BaseViewModel() {

    val askResp = Store<MoodAskResp>()

    fun setAskResp(data: MoodAskResp) {
        askResp.update(data)
    }
}
