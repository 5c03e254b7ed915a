/*
 * Loads the relieve box and publishes it, plus a flag telling whether one came back.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.letter.RelieveBoxEntity
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class WorriesHolderVM : BaseViewModel() {

    val relieveBox = Store<RelieveBoxEntity?>()

    val boxStatus = Store<Boolean>()

    fun loadRelieveBox(showLoading: Boolean = true) {
        // boxStatus emits before relieveBox and is true only for a non-null result; showLoading is
        // passed on as showDialog.
        launchRequest({ GetWorriesLetterCoroutine()(this) }, success = {
            boxStatus.emit(it != null)
            relieveBox.emit(it)
        }, showDialog = showLoading)
    }
}
