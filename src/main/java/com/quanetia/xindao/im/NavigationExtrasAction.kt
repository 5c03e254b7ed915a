/*
 * Adds fixed extras to an ARouter Postcard: integer 1 under extras_arg and string group under
 * extras_data.
 */
package com.quanetia.xindao.im

import com.alibaba.android.arouter.facade.Postcard

internal object NavigationExtrasAction : (Postcard) -> Unit {

    override operator fun invoke(navigation: Postcard) {
        navigation.withInt("extras_arg", 1)
            .withString("extras_data", "group")
    }
}
