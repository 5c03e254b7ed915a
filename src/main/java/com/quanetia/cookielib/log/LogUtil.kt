/*
 * Flattens an event into one text block, one line per field that is present, and hands it to
 * Logger.logSplit under the event's tag or, failing that, the HTTP tag.
 */
package com.quanetia.cookielib.log

/**
 * Writes a [LogEvent] (an HTTP exchange and the like) to the log, one field a line.
 */
object LogUtil {

    @JvmStatic
    fun log(event: LogEvent) {
        val text = buildString {
            event.category?.let { append("category: ").append(it).append(Logger.LINE_SEPARATOR) }
            event.message?.let { append(it).append(Logger.LINE_SEPARATOR) }
            event.params?.takeIf { it.isNotEmpty() }?.let { append("params: ").append(it).append(Logger.LINE_SEPARATOR) }
            event.headers?.takeIf { it.isNotEmpty() }?.let { append("headers: ").append(it).append(Logger.LINE_SEPARATOR) }
            event.extras?.takeIf { it.isNotEmpty() }?.let { append("extras: ").append(it).append(Logger.LINE_SEPARATOR) }
            // Only a positive timestamp is printed, as a duration: 0 or less means none, while 250
            // prints "took: 250 ms".
            if (event.timestamp > 0) append("took: ").append(event.timestamp).append(" ms").append(Logger.LINE_SEPARATOR)
            event.throwable?.let { append(android.util.Log.getStackTraceString(it)) }
        }
        // An attached throwable raises the level to error; its stack trace ends the text.
        Logger.logSplit(if (event.throwable != null) Logger.LEVEL_ERROR else Logger.LEVEL_DEBUG, event.tag ?: Logger.HTTP_LOG_TAG, text)
    }
}
