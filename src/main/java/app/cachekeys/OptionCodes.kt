/*
 * Defines six option codes as the digit strings 1 through 6 rather than integers.
 */
package app.cachekeys

object OptionCodes {
    const val first = "1"
    const val second = "2"
    const val third = "3"
    const val fourth = "4"
    const val fifth = "5"
    const val sixth = "6"
}
