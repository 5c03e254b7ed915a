/*
 * Backs the drawer menu. refresh fetches the latest imagery time and the content counts. The red
 * dot is on while that time is later than the stored read time, and clearImageryNew moves the read
 * time up to it. After a successful switchFaceShow, the user info is fetched again.
 */
package com.quanetia.xindao.home.menu

import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getSticky
import com.quanetia.storage.putIfSticky
import com.quanetia.xindao.entity.user.ContentAmountBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.updateUserInfo

/**
 * 我的(抽屉菜单) VM: the imagery red dot, the post/collect counts and the face switch.
 */
class MineVM : BaseViewModel() {

    private val imageryNew = Store<Boolean>()
    private val contentAmount = Store<ContentAmountBean>()

    /**
     * Read once at creation; it is 0 when nothing is stored.
     */
    private var imageryReadTime: Long? = getSticky(KV_IMAGERY_TIME, 0L)
    private var imageryLatestTime: Long? = null

    fun imageryNew() = imageryNew

    fun contentAmount() = contentAmount

    fun refresh() {
        request({ imageryService.getImageryNewTime() }, { result ->
            result?.latestTime?.let { imageryLatestTime = it }
            // For example, latest 200 and read 150 turn the dot on. After clearImageryNew the read
            // time becomes 200, and the dot stays off until a later time arrives.
            imageryNew.update((imageryLatestTime ?: 0L) > (imageryReadTime ?: 0L))
        }, showLoading = false, showToast = false)
        request({ tpIslandService.getContentAmount() }, {
            contentAmount.update(it)
        }, showLoading = false, showToast = false)
    }

    fun clearImageryNew() {
        // Before a successful load, nothing is stored, but the dot is still cleared.
        imageryLatestTime?.let {
            putIfSticky(KV_IMAGERY_TIME, it)
            imageryReadTime = it
        }
        imageryNew.update(false)
    }

    /** 1 shows the face, 0 hides it; the user info is fetched again so the menu sees the change. */
    fun switchFaceShow(faceShow: Int) {
        request({ imageryService.switchFaceShow(faceShow) }, {
            // This runs only inside the switch's success callback.
            request({ loginService.getUserInfo() }, { info ->
                info?.let { updateUserInfo(it) }
            }, showLoading = false)
        }, showLoading = false)
    }

    companion object {
        private const val KV_IMAGERY_TIME = "imagery_latest_time"
    }
}
