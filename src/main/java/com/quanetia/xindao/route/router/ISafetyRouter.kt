package com.quanetia.xindao.route.router

import android.app.Activity
import com.quanetia.xindao.route.BaseRouter

/**
 * The app's safety check (/safety/router), run on an activity.
 */
abstract class ISafetyRouter : BaseRouter() {
    abstract fun checkSafety(context: Activity)
}
