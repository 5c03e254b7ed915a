/*
 * Runs a SafetyChecker over an activity and, if the check fails, finishes that activity and those
 * below it with the same task affinity, then ends the process. ARouter registers the class under
 * its path.
 */
package com.quanetia.xindao.safety

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.SafetyChecker
import com.quanetia.xindao.route.router.ISafetyRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

@Route(path = "/safety/router")
class SafetyFeatureRouter : ISafetyRouter() {

    /**
     * Only a FragmentActivity gets checked, because any other activity fails the safe cast and no
     * coroutine starts. The coroutine is tied to the activity's lifecycle, so it is cancelled if
     * the activity is destroyed first.
     */
    override fun checkSafety(context: Activity) {
        (context as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
            // A failed check closes the activity stack and ends the process
            if (!SafetyChecker(context, "bc4fc408e16389a9ab40b69a2f39a9c8").check()) {
                ActivityCompat.finishAffinity(context)
                // finishAffinity alone leaves the process alive, so exitProcess then ends it with
                // status 0.
                exitProcess(0)
            }
        }
    }
}
