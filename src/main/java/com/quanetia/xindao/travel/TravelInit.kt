/*
 * Registers an init provider at the travel init route whose init step does nothing.
 */
package com.quanetia.xindao.travel

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.route.InitProvider

@Route(path = "/travel/init")
class TravelInit : InitProvider() {
    override fun init(activity: FragmentActivity) {

    }
}
