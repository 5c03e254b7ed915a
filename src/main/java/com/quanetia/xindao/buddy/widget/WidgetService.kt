/*
 * Runs as a scheduled job that fetches mood messages and saves them in the Store bound to
 * "buddy_message" in the app's Kodein container. It then sends an update broadcast aimed only at
 * BuddyWidgetProvider. Success and failure both end with jobFinished and no reschedule.
 */
package com.quanetia.xindao.buddy.widget

import com.quanetia.xindao.feature.http.buddyServiceView
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Intent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.entity.user.BuddyMessageBean
import com.quanetia.xindao.route.util.fetchAndHandle
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.instance

class WidgetService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {

        fetchAndHandle({
            buddyServiceView.getMoodMessages()
        }, { data ->
            val buddyMsg: Store<List<BuddyMessageBean>> by getAppKodein().instance("buddy_message")
            buddyMsg.update(data ?: listOf())
            sendBroadcast(Intent("com.quanetia.xindao.widget.buddy.UPDATE").apply {
                component = ComponentName(packageName, BuddyWidgetProvider::class.java.name)
            })
            jobFinished(params, false)
        }, { _, _ ->
            jobFinished(params, false)
        })

        // Returning true keeps the job open until a callback above calls jobFinished.
        return true
    }

    /**
     * False asks the scheduler not to retry a stopped job.
     */
    override fun onStopJob(parameters: JobParameters?) = false

    companion object {
        const val Widget_JOB_ID = 2080
        const val WIDGET_JOB_DEADLINE = 6000L
    }
}
