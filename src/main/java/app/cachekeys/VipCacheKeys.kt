/*
 * Holds one key, which resolves to "vip@expiredTips" through the qualified private prefix.
 */
package app.cachekeys

object VipCacheKeys {
    private const val prefix = "vip@"

    // VIP即将超过的提醒
    const val expiredTips = "${VipCacheKeys.prefix}expiredTips"
}
