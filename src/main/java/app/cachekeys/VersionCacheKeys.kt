/*
 * Defines version keys under "xd@version@", such as "xd@version@last_version"; the object is
 * internal, so only code in this module can use them.
 */
package app.cachekeys

/**
 * 版本相关cache
 */
internal object VersionCacheKeys {
    private const val prefix = "xd@version@"

    const val info = "${prefix}info"
    const val lastVersion = "${prefix}last_version"
    const val isUpgrade  = "${prefix}is_upgrade"
}
