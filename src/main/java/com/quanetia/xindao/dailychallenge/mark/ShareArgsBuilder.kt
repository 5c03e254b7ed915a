/*
 * Fills a Bundle for the completion mark share flow. As a (Bundle) -> Unit, it can be passed
 * wherever a bundle-filling lambda is expected.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.os.Bundle
import com.quanetia.xindao.entity.share.ShareWebInfo

/** Fills share activity arguments for the completion mark share flow. */
internal class ShareArgsBuilder(
    private val info: ShareWebInfo,
    private val bytes: ByteArray,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = fillShareArgs(bundle)

    private fun fillShareArgs(bundle: Bundle) {
        bundle.putParcelable("share_info", info)
        bundle.putString("share_title", "让朋友见证你的坚持和自律")
        bundle.putByteArray("share_image", bytes)
        // Only this value differs from DailyShareArgsBuilder's DK0059.
        bundle.putString("share_static", "DK0060")
    }
}
