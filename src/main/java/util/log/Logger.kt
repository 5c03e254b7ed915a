package util.log

import timber.log.Timber

/** The app's log lines, written through Timber. */
object Logger {
    fun debug(msg: String) = Timber.d(msg)

    fun info(msg: String) = Timber.i(msg)
}
