package log.util

import timber.log.Timber

/**
 * Debug log lines.
 */
object xLog {

    fun d(message: String) = Timber.d(message)
}
