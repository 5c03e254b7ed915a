/*
 * Holds one compile-time string constant, inlined wherever it is read.
 */
package app.info

object AppInfo {

    const val prefsName = "mdr_app_info"
}
