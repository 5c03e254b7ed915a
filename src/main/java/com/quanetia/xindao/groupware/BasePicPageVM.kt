package com.quanetia.xindao.groupware

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * A pager of pictures with an indicator row: the page the pager shows, and the jumps an
 * indicator tap asks of the pager.
 */
abstract class BasePicPageVM : BaseViewModel() {

    private val currentPage = Store<Int>()

    private val jumpPage = BaseLiveEvent<Int>()

    /** The page the pager shows, as the pager reports it. */
    fun currentPage() = currentPage

    fun jumpPage() = jumpPage

    /** Asks the pager to show page [pos]. */
    fun selectPage(pos: Int) = jumpPage.setEvent(pos)
}
