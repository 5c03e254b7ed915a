/*
 * Postcard configurer that puts the int extra extras_arg with value 1 before navigation;
 * GroupAllowedDialog passes it when going home.
 */
package com.quanetia.xindao.im.make

import com.alibaba.android.arouter.facade.Postcard

object NavigationExtrasSetter: (Postcard) -> Unit {
    private fun applyNavigationExtras(postcard: Postcard) {
        postcard.withInt("extras_arg", 1)
    }

    override fun invoke(postcard: Postcard) {
        applyNavigationExtras(postcard)
    }

}
