/*
 * Invoked with an egg detail: a non-null detail updates the home tabs controller, then rechecks
 * home pops; null does nothing.
 */
package com.quanetia.xindao.home

import com.quanetia.xindao.entity.egg.UserEggDetailBean

private class EggDetailCallback(private val vc: HomeTabsVC) : (UserEggDetailBean?) -> Unit {

    override fun invoke(bean: UserEggDetailBean?) {
        if (bean != null) {
            vc.updateEggDetail(bean)
            vc.checkHomePops()
        }
    }
}
