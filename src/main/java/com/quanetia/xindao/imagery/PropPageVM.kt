package com.quanetia.xindao.imagery

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/** One category's materials for a [PropPageVC]: loaded anew when a purchase changes what the user owns. */
class PropPageVM : BaseViewModel() {

    val list = Store<List<ImageryMaterialBean>>()

    /** A category whose materials changed (one was bought): its page loads again. */
    val selection = BaseLiveEvent<Int>()

    /** The list's category (ImageryApi's): 1 unless a page says otherwise. */
    private var style = 1

    fun setStyle(style: Int) {
        this.style = style
    }

    fun load(category: Int) {
        request({ imageryService.getImageryList(style, category) }, { list.emit(it?.list.orEmpty()) })
    }

    fun markBought(category: Int, bought: Boolean) {
        if (bought) selection.emit(category)
    }
}
