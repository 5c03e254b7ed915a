/*
 * Defines keys under the "hoststore@" prefix, so readIds resolves to "hoststore@read_ids"; each
 * key is a compile-time constant inlined into its callers.
 */
package app.cachekeys

object HostStoreCacheKeys {

    private const val prefix = "hoststore@"

    // 主播上次星尘奖励时间
    const val latestReward = "${prefix}latest_reward"

    const val readIds = "${prefix}read_ids"

    // 上次播放有效活跃读秒
    const val latestActrate = "${prefix}latest_actrate"

    // 主播升级
    const val upgradeTime = "${prefix}upgrade_time"
}
