package util.log

import timber.log.Timber

/**
 * App log lines, at debug and info level.
 */
object Logger {

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun log(message: String) = debug(message)
}
