/*
 * Looks up a match group by name, but only when the collection supports named groups; otherwise it
 * throws UnsupportedOperationException.
 */
package app.regex

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

@SinceKotlin("1.2")
fun MatchGroupCollection.groupByName(name: String): MatchGroup? {
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroups[name]
}
