/*
 * Init provider registered at route "/postcard/init". Its onInit only defers to the InitProvider
 * base implementation.
 */
package com.quanetia.xindao.postcard

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.InitProvider

@Route(path = "/postcard/init")
class PostcardInit : InitProvider() {

    override fun onInit(activity: Activity) {
        super.onInit(activity)
    }
}
