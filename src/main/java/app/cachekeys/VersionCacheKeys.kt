package app.cachekeys

/**
 * 版本相关cache
 */
internal object VersionCacheKeys {
    const val info = "${prefix}info"
    const val lastVersion = "${prefix}last_version"
    const val isUpgrade  = "${prefix}is_upgrade"

    /**
     * Declaring this after its uses is fine for a const, so info resolves to "xd@version@info".
     */
    private const val prefix = "xd@version@"
}
