/*
 * Registered with ARouter as an InitProvider that holds push work behind a stored privacy-consent
 * flag, which defaults to false. At init it starts the stat router. For each activity passed to
 * onActivity, it signals app start to PushAgent and logs the registration id.
 */
package com.quanetia.xindao.push

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.storage.getAppValue
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.router.IStatRouter
import com.umeng.message.PushAgent
import org.kodein.di.DI
import timber.log.Timber

@Route(path = "/feature_push/init")
class PushInitProvider : InitProvider() {

    override fun init(app: Application, kodein: DI, debug: Boolean) {
        // Until the flag is stored as true, neither the stat start nor onAppStart runs.
        if (getAppValue("privacy_has_agree", false)) {
            (ARouter.getInstance().build("/feature_push/stat").navigation() as IStatRouter).start()
        }
    }

    override fun onActivity(activity: FragmentActivity) {
        super.onActivity(activity)
        if (getAppValue("privacy_has_agree", false)) {
            PushAgent.getInstance(activity).onAppStart()
            Timber.d("registrationId:${PushAgent.getInstance(activity).registrationId}")
        }
    }
}
