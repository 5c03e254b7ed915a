package noop.inspector

import android.content.Context
import noop.inspector.RetentionManager.RetentionPeriod

/***
 * Dummy version of collector, which does not collect any data.
 * The context and the retention period are accepted and ignored.
 *
 * @param showNotification   show notification with currently collected information
 */
class NoOpCollector @JvmOverloads constructor(
    context: Context,
    var showNotification: Boolean = true,
    retentionPeriod: RetentionPeriod = RetentionPeriod.ONE_WEEK
) {

    @Suppress("UNUSED")
    @Deprecated(
        "This fun will be removed in 4.x release as part of " +
            "Throwable functionality removal.",
        replaceWith = ReplaceWith(""),
        level = DeprecationLevel.WARNING
    )
    /**
     * Both arguments may be null, and both are ignored. Nothing is recorded, and none of the
     * constructor values are read.
     */
    fun recordThrowable(
        obj: Any?,
        obj2: Any?
    ) {
        // no-op
    }
}
