package app.log

import timber.log.Timber

/** Debug lines, written while LogManager is enabled. */
object DebugLog {
    fun debug(msg: String) {
        if (LogManager.isEnabled()) Timber.d(msg)
    }
}
