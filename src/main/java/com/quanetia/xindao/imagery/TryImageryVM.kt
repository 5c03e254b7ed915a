package com.quanetia.xindao.imagery

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

class TryImageryVM : BaseViewModel() {

    val imageryDetail = Store<ImageryMaterialBean?>()

    fun loadDetail(brief: ImageryMaterialBean) {
        //已有数据则不重复请求
        if (brief.list.isNullOrEmpty()) {
            // Runs only when the brief has no list. A null detail is dropped, so imageryDetail
            // keeps its previous value.
            request({
                imageryService.getImageryDetail(brief.id)
            }, { detail ->
                detail?.let { imageryDetail.emit(it) }
            })
        }
    }

}
