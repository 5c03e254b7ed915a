/*
 * Mirrors an inspector's static entry points with bodies that do nothing. Both Intent methods
 * return a new empty Intent, the other methods ignore their arguments, and isEnabled is always
 * false.
 */
package noop.inspector

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic

/**
 * No-op version of Chucker, which does not capture HTTP traffic.
 */
object NoOpInspector {

    /**
     * Calls still compile with only a warning, and the screen argument is ignored.
     */
    @Deprecated(
        "This fun will be removed in 4.x release",
        replaceWith = ReplaceWith("Chucker.getLaunchIntent(context)"),
        level = DeprecationLevel.WARNING
    )
    @Suppress("UNUSED")
    @JvmStatic
    fun getLaunchIntentForScreen(
        context: Context,
        screen: Int
    ): Intent {
        return Intent()
    }

    @JvmStatic
    fun getLaunchIntent(context: Context): Intent {
        return Intent()
    }

    @Suppress("UNUSED")
    @JvmStatic
    fun attachCollector(collector: NoOpCollector) {
        // no-op
    }

    @Suppress("UNUSED")
    @JvmStatic
    fun showNotifications(context: Context) {
        // no-op
    }

    @Suppress("UNUSED")
    @JvmStatic
    fun clearNotifications(context: Context) {
        // no-op
    }

    @Deprecated("This variable will be removed in 4.x release")
    const val PRIORITY_LOW = 1

    @Deprecated("This variable will be removed in 4.x release")
    const val SAMPLE_ID = 2

    val isEnabled = false
}
