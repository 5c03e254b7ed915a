/*
 * Registers, in the main process only, a permanent observer on the course-bought event that shows
 * a purchase dialog over the top activity. Each non-null bean is serialized to JSON under the
 * "extras_arg" argument key after a short delay on the current activity's lifecycle scope.
 */
package com.quanetia.xindao.course

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.util.json.json
import com.quanetia.xindao.entity.ActProvider
import com.quanetia.xindao.entity.course.CourseDetailBean
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.utils.runDelayedIfActive
import com.quanetia.xindao.route.InitProvider
import com.quanetia.xindao.route.util.appKodein
import events.AppEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.instance

@Route(path = "/course/init")
class CourseInit : InitProvider() {

    /**
     * Resolved lazily from the app-wide container by tag, so it is first read when an event
     * arrives rather than during init.
     */
    private val actProvider: ActProvider by appKodein.instance(tag = "top_act_provider")

    override fun onInit(app: Application, kodein: DI, debug: Boolean) {
        super.onInit(app, kodein, debug)
        // Other processes skip registration, so each bought event opens at most one dialog from
        // this class.
        if (isMainProcess(app)) {
            registerCourseBought()
        }
    }

    // Shows the purchase dialog on the current top activity whenever a course is bought
    private fun registerCourseBought() {
        // observeForever has no lifecycle owner, so the observer stays registered for the life of
        // the process.
        AppEvents.courseBought.observeForever { bean: CourseDetailBean? ->
            if (bean == null) return@observeForever
            // Events arriving with no top activity, or one that is not a FragmentActivity, are
            // dropped.
            val activity = actProvider.activity?.get() as? FragmentActivity ?: return@observeForever
            // The pending delay is cancelled if this activity is destroyed before it ends.
            activity.lifecycleScope.launch {
                delay(200L) // 延后一点显示
                withContext(Dispatchers.Main) {
                    // The dialog uses the activity passed in here, not the one captured above.
                    actProvider.runDelayedIfActive { act: FragmentActivity ->
                        val bundle = Bundle()
                        bundle.putString("extras_arg", bean.json())
                        val dialog = CourseBoughtDialog()
                        dialog.arguments = bundle
                        showDialog(dialog, act)
                    }
                }
            }
        }
    }

}
