/*
 * Places any caller-supplied key under "webapp@", built at each call, so webappKey("x") returns
 * "webapp@x".
 */
package app.cachekeys

object WebappCacheKeys {

    private const val prefix = "webapp@"

    fun webappKey(key: String) = "$prefix$key"
}
