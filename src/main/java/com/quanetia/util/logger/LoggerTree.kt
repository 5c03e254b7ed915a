/*
 * Timber tree that drops VERBOSE and DEBUG messages and passes the rest to Logger. A throwable
 * also goes to warn at WARN priority or to error at ERROR priority.
 */
package com.quanetia.util.logger

import android.util.Log
import timber.log.Timber

class LoggerTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return

        Logger.log(priority, tag, message)

        when {
            t == null -> Unit
            priority == Log.WARN -> Logger.warn(t)
            priority == Log.ERROR -> Logger.error(t)
        }
    }
}
