/*
 * Holds the key for a host audit result, which resolves to "hostaudit@audit_result".
 */
package app.cachekeys

object HostAuditCacheKeys {

    private const val prefix = "hostaudit@"

    // 主播审核结果
    const val auditResult = "${prefix}audit_result"
}
