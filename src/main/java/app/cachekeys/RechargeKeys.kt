/*
 * Defines one key, recharge@limit_daily, under the recharge@ prefix.
 */
package app.cachekeys

object RechargeKeys {
    private const val prefix = "recharge@"

    /**
     * 本地标识是否限额
     */
    const val limitDailyKey = "${prefix}limit_daily"
}
