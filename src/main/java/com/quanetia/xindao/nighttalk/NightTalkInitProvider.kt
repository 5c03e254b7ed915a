/*
 * Shows a one-time dialog for the newest currently visible activity when this route's init runs.
 * onInit reads the injected Store's current value and passes it to showInitDialog. That method
 * defers its check through runDelayed, passes the chosen activity to the dialog as JSON and saves
 * its id under a user key. A later init with the same id then shows nothing.
 */
package com.quanetia.xindao.nighttalk

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.runDelayed
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLogged
import com.quanetia.ui.isOpenAndPush
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.user.HomeInitInfoBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getAppKodein
import com.quanetia.xindao.route.util.getTimeProvider2
import org.kodein.di.instance

@Route(path = "/nightTalk/init")
internal class NightTalkInitProvider : InitProvider() {

    private val homeInitInfo: Store<HomeInitInfoBean> by getAppKodein().instance(
        tag = "home_init_info"
    )

    /**
     * Id of the last activity a dialog was shown for; null until one has been stored.
     */
    private val lastShowId: String?
        get() = getUserClass("relaxegg@lastTipTalkId", String::class.java)

    private fun showInitDialog(activity: Activity, info: HomeInitInfoBean?) {
        val act = activity as FragmentActivity
        act.runDelayed({
            val talkInitInfo =
                info?.activityVOList?.lastOrNull { it.nowTimeVisible(getTimeProvider2().serverTime) }
            if (act.isOpenAndPush() &&
                talkInitInfo?.activityId != null &&
                talkInitInfo.activityId != lastShowId
            ) {
                val dialog = NightTalkInitDialog()
                dialog.arguments = Bundle().apply {
                    putString("extras_data", GsonHelper.toJson(talkInitInfo))
                }
                dialog.showDialog(act)
                // Saved only after the dialog is shown, so an activity skipped here can still be
                // offered on a later init.
                putUserLogged("relaxegg@lastTipTalkId", talkInitInfo.activityId)
            }
        }, 420)
    }

    override fun onInit(activity: Activity) {
        super.onInit(activity)
        showInitDialog(activity, homeInitInfo.value)
    }
}
