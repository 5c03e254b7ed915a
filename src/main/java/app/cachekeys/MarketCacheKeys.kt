/*
 * Defines keys under "market@" with camelCase suffixes, such as "market@imageryReadNew".
 */
package app.cachekeys

object MarketCacheKeys {

    private const val prefix = "market@"

    const val lastReadNew = "${prefix}lastReadNew"

    const val imageryReadNew = "${prefix}imageryReadNew"

    const val furnitureReadNew = "${prefix}furnitureReadNew"
}
