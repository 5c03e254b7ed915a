/*
 * Holds guide flags read from SpUtils at construction. saveGuideStart writes them back and emits
 * true on rewardEnd.
 */
package com.quanetia.xindao.home.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.util.SpUtils
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

abstract class BaseHomeGuideVM : BaseViewModel() {

    val rewardEnd: Store<Boolean> = Store()

    var publishGuide = SpUtils.get("guide2_publish", false)
    private var guideNotStart = !SpUtils.get("guide_write", false)

    /**
     * guide_write is written at most once per instance. guide2_publish is set only when publish is
     * false, and rewardEnd fires on every call.
     */
    fun saveGuideStart(publish: Boolean = false) {
        if (guideNotStart) {
            guideNotStart = false;
            SpUtils.put("guide_write", true)
        }
        if (!publish) {
            SpUtils.put("guide2_publish", true)
        }
        rewardEnd.emit(true)
    }
}
