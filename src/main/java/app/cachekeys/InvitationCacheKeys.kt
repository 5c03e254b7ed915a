/*
 * Holds one key, "invitation_unlock_set", built from the private prefix "invitation_".
 */
package app.cachekeys

object InvitationCacheKeys {

    private const val prefix = "invitation_"

    // 解锁过的boxid
    const val unlockSet = "${prefix}unlock_set"
}
