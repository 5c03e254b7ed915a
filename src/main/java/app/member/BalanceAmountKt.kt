/*
 * Decides member status by comparing a balance's end timestamp with the server time; a null
 * balance or end time makes both checks return false.
 */
package app.member

import com.quanetia.xindao.entity.furniture.BalanceAmount
import com.quanetia.xindao.route.util.getTimeProvider

fun BalanceAmount?.isMemberActive(): Boolean {
    val end = this?.memberEndTimestamp ?: return false
    val s = end > getTimeProvider().serverTime
    return s
}

fun BalanceAmount?.isMemberExpired(): Boolean {
    val end = this?.memberEndTimestamp ?: return false
    // When the end time equals the server time, the member counts as expired, not active.
    return end <= getTimeProvider().serverTime
}
