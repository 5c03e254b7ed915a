/*
 * Loads one drawing's detail by id and posts it to detail for the page to observe; the posted
 * value may be null.
 */
package com.quanetia.xindao.visualize.detail

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.visualize.VslDrawInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.paintServiceView

/**
 * 图片形象详情
 */
class VslDetailVM : BaseViewModel() {

    val detail = Store<VslDrawInfoBean?>()

    /**
     * Each call replaces what observers last saw.
     */
    fun loadDetail(drawId: String) {
        request({ paintServiceView.getDrawImageDetail(drawId) }, {
            detail.update(it)
        })
    }
}
