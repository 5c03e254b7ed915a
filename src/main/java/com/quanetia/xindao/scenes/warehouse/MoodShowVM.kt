package com.quanetia.xindao.scenes.warehouse

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/** The mood a warehouse popup shows, shared by the screen's popups. */
class MoodShowVM : BaseViewModel() {

    val data = Store<MoodBean>()
}
