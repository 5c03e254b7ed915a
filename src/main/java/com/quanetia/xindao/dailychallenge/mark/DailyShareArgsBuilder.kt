/*
 * Fills a Bundle for the daily mark share flow with the share info, a fixed title, the image bytes
 * and a fixed share_static value.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.os.Bundle
import com.quanetia.xindao.entity.share.ShareWebInfo

/** Fills share activity arguments for the daily mark share flow. */
internal class DailyShareArgsBuilder(
    private val info: ShareWebInfo,
    private val bytes: ByteArray,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = fillShareArgs(bundle)

    private fun fillShareArgs(bundle: Bundle) {
        bundle.putParcelable("share_info", info)
        bundle.putString("share_title", "让朋友见证你的坚持和自律")
        bundle.putByteArray("share_image", bytes)
        // Only this value differs from ShareArgsBuilder, which writes DK0060.
        bundle.putString("share_static", "DK0059")
    }
}
