/*
 * Maps integer type values to digit strings.
 */
package app.cachekeys

object TypeCodeMapper {

    const val one = 1

    const val two = 2

    const val three = 3

    const val four = 4

    /**
     * Reorders the values: 2 gives 4, 3 gives 2 and a literal 5 gives 3, while four and any
     * unlisted value give an empty string.
     */
    fun typeName(type: Int): String {
        return when (type) {
            one -> "1"
            two -> "4"
            three -> "2"
            5 -> "3"
            else -> ""
        }
    }
}
