/*
 * Travel keys; sortText and savedText differ from same-named keys elsewhere only by the "travel_"
 * prefix.
 */
package app.cachekeys

object TravelKeys {
    private const val prefix = "travel_"
    const val sortText = "${prefix}sort_text"
    const val savedText = "${prefix}saved_text"
}
