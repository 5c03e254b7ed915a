/*
 * Builds postcard keys, and one of them is tied to the current user.
 */
package app.cachekeys

import com.quanetia.xindao.route.util.getUserInfo

object PostcardKeys {
    private const val prefix = "postcard_"

    const val postcardReadNewKey = "${prefix}read_new"

    private const val postcardZeroTimeKey = "${prefix}0_get_time"

    /**
     * Recomputed on each read; if the user or uuid is null, the key ends in a bare underscore.
     */
    val uGetFirstTime: String
        get() = "${postcardZeroTimeKey}_${getUserInfo()?.uuid ?: ""}"
}
