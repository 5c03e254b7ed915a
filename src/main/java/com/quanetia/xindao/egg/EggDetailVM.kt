/*
 * Fetches one egg's detail by id through the base request helper and emits the result to the
 * detail store for observers.
 */
package com.quanetia.xindao.egg

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.egg.EggModelBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class EggDetailVM : BaseViewModel() {

    val detail = Store<EggModelBean>()

    fun getDetail(id: String) {
        request({ eggService.getEggDetail(id) }, {
            detail.emit(it)
        })
    }
}
