// Stands in for the Alibaba (Bailian) feedback SDK's com.alibaba.sdk.android.feedback.impl.FeedbackAPI
// (not served by Maven Central): holds the user's nickname and contact, and opens a feedback form
// (FeedbackActivity, framework views) whose sent messages stay in this process (sent).
package com.alibaba.sdk.android.feedback.impl

import android.app.Application
import android.content.Intent

object FeedbackAPI {

    /** One sent feedback: what the form held when the user sent it. */
    class Feedback(val content: String, val contact: String, val nick: String?)

    internal var app: Application? = null
    var contactInfo: String = ""
        private set
    var userNick: String? = null
        private set
    /** The feedback sent through the form, oldest first. */
    val sent = ArrayList<Feedback>()

    fun init(application: Application) {
        app = application
    }

    fun setDefaultUserContactInfo(contact: String) {
        contactInfo = contact
    }

    fun setUserNick(nick: String?) {
        userNick = nick
    }

    fun openFeedbackActivity() {
        // Without init, the process's application (ActivityThread.currentApplication) is used.
        val context = app ?: Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as? Application ?: return
        context.startActivity(
            Intent(context, FeedbackActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
