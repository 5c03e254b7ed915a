/*
 * Sizes the completion mark share image to the content layout's measured height, then shows the
 * captured bitmap.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanetia.xindao.dailychallenge.R

/** Sizes the completion mark image to the content height and shows the captured bitmap. */
internal class ShareImageUpdater(
    private val dialog: CompletionMarkDialog,
    private val bitmap: Bitmap?,
) {

    suspend fun run() {
        val ivSucMark = dialog.findViewById<View>(R.id.fl_share_suc)
            .findViewById<ImageView>(R.id.iv_suc_mark)
        val lp = ivSucMark.layoutParams
        // measuredHeight is zero until cls_content has gone through a measure pass.
        lp.height = dialog.findViewById<ConstraintLayout>(R.id.cls_content).measuredHeight
        // Reassigning the params triggers a relayout with the new height.
        ivSucMark.layoutParams = lp
        if (bitmap != null) {
            ivSucMark.setImageBitmap(bitmap)
        }
    }
}
