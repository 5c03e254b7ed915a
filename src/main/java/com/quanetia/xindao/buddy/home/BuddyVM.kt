/*
 * Exposes the app-wide buddy message store, obtained from the Kodein container by its tag, and
 * opens the buddy router.
 */
package com.quanetia.xindao.buddy.home

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.router.IBuddyRouter
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class BuddyVM : BaseViewModel() {

    val buddyMsg: Store<List<BuddyMessageBean>> by getAppKodein().instance(tag = "buddy_message")

    /**
     * The object built at /buddy/router must implement IBuddyRouter for this cast to succeed.
     */
    fun navigateToRouter() {
        (ARouter.getInstance().build("/buddy/router").navigation() as IBuddyRouter).open()
    }
}
