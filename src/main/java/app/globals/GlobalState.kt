/*
 * Holds two mutable process-wide values, exposed to Java as static fields.
 */
package app.globals

object GlobalState {
    @JvmField
    var lastSyncTime: Long = 0L
    @JvmField
    var label: String = ""
}
