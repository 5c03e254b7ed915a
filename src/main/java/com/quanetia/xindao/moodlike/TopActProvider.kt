package com.quanetia.xindao.moodlike

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance
import java.lang.ref.WeakReference

/**
 * Keeps the "top_act_provider" pointed at the activity the user sees: the one last created or
 * resumed. The features show their dialogs over it.
 */
@Route(path = "/feature_observe/init")
class TopActProvider : InitProvider() {

    private val actProvider: ActProvider by getAppKodein().instance(tag = "top_act_provider")

    override fun onActivityCreate(activity: FragmentActivity) {
        actProvider.activity = WeakReference(activity)
    }

    override fun onResume(activity: Activity) {
        actProvider.activity = WeakReference(activity)
    }
}
