package com.quanetia.xindao.home.catmove

import com.quanetia.appstore.AppStoreStatus
import com.quanetia.util.ToastUtils

/** Tells the user when no app store could be opened for the five-star rating. */
internal object AppStoreRateCallback : (AppStoreStatus) -> Unit {
    override fun invoke(status: AppStoreStatus) {
        if (status == AppStoreStatus.NONE_STORE) {
            ToastUtils.showText("没有找到应用商店")
        }
    }
}
