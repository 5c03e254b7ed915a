package com.quanetia.xindao.relaxstore

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.course.NewProductBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.feature.http.courseServiceView

/** The relax store's new products: loaded on each resume, then handed out one after another as [product]. */
class ProdWorldVM : BaseViewModel() {

    val productList = Store<MutableList<NewProductBean>?>()

    val product = Store<NewProductBean?>()

    private var index = -1

    fun onResumed() {
        request({ courseServiceView.getNewProductList() }, { productList.update(it) }, showLoading = false, showToast = false)
    }

    fun nextProduct() {
        val list = productList.value
        if (list.isNullOrEmpty()) return
        index = (index + 1) % list.size
        product.update(list[index])
    }
}
