/*
 * Puts a generated bitmap into the image view nested in the daily mark dialog's share container.
 */
package com.quanetia.xindao.dailychallenge.mark

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.quanetia.xindao.dailychallenge.R

/** Updates daily mark card image from generated bitmap. */
internal class DailyImageUpdater(
    private val dialog: DailyMarkDialog,
    private val bitmap: Bitmap?,
) {
    suspend fun run() {
        val ivDailyMark = dialog.findViewById<View>(R.id.fl_share_daily)
            .findViewById<ImageView>(R.id.iv_daily_mark)
        // With a null bitmap the image view keeps whatever it already shows.
        if (bitmap != null) {
            ivDailyMark.setImageBitmap(bitmap)
        }
    }
}
