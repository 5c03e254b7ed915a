/*
 * Fetches a random name from the letter service without a loading dialog and publishes it through
 * nameStore for observers.
 */
package com.quanetia.xindao.letter.viewmodel

import com.quanetia.xindao.feature.http.letterServiceView
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class WorriesMaskVM : BaseViewModel() {

    val nameStore = Store<String>()

    fun getRandomName() {
        launchRequest({ letterServiceView.getRandomName() }, {
            nameStore.update(it)
        }, showDialog = false)
    }
}
