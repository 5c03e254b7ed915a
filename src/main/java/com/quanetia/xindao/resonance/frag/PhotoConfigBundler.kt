/*
 * Fills a Bundle with a PhotoConfig, built from the mood's id and uuid with a maximum count of
 * three, under "extras_arg", plus a style value under "extras_style".
 */
package com.quanetia.xindao.resonance.frag

import android.os.Bundle
import com.quanetia.xindao.entity.PhotoConfig
import com.quanetia.xindao.entity.mood.MoodBean

/** Puts the photo config for [bean] into the bundle. */
internal class PhotoConfigBundler(
    private val bean: MoodBean
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable(
            "extras_arg",
            PhotoConfig(
                bean.id,
                maxCount = 3,
                user = bean.uuid
            )
        )
        bundle.putInt("extras_style", 6)
    }
}
