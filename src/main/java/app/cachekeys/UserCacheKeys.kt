/*
 * Holds the user token key, which resolves to "user_token" from the private prefix "user_".
 */
package app.cachekeys

object UserCacheKeys {
    private const val prefix = "user_"

    const val userToken = "${prefix}token"
}
