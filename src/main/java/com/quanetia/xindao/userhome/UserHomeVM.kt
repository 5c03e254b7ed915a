package com.quanetia.xindao.userhome

import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.imagery.ImageryMaterialBean
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * A user's home page: whose it is ([uuid], the page's "extras_arg"), their info and the imagery they wear.
 */
class UserHomeVM : BaseViewModel() {

    var uuid: String? = null

    val userInfo = Store<UserInfoBean>()

    val wearList = Store<List<ImageryMaterialBean>>()

    /** The "extras_arg" handed on to the pages opened from the home page: the user's uuid. */
    fun extrasArg(): String? = uuid

    fun fetchUser() {
        val uuid = uuid ?: return
        launchRequest({ moodService.getUserByUuid(uuid) }, { if (it != null) userInfo.update(it) })
    }

    fun fetchWear() {
        val uuid = uuid ?: return
        launchRequest({ imageryService.getUserImageryList(uuid) }, { wearList.update(it?.list ?: emptyList()) }, showDialog = false)
    }
}
