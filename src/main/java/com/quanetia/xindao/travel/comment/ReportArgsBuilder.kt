/*
 * Writes the PhotoConfig and the style value 3 into a Bundle, which ReportDialogOpener passes to
 * the dialog provider's create.
 */
package com.quanetia.xindao.travel.comment

import android.os.Bundle
import com.quanetia.xindao.entity.PhotoConfig

/**
 * 举报参数构建器
 */
class ReportArgsBuilder(private val config: PhotoConfig) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.run {
            putParcelable("extras_arg", config)
            putInt("extras_style", 3)
        }
    }
}
