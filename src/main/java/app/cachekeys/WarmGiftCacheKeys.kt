/*
 * Holds one key, "warm_gift@read_time", joined with plus instead of a string template.
 */
package app.cachekeys

object WarmGiftCacheKeys {

    private const val prefix = "warm_gift@"

    // 读取时间
    const val readTime = prefix + "read_time"
}
