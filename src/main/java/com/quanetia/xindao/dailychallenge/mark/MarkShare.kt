package com.quanetia.xindao.dailychallenge.mark

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.xindao.route.router.base.DialogFragmentProvider
import java.io.ByteArrayOutputStream

/** The card [view] as drawn on screen, as PNG bytes for the share dialog. */
internal fun markBytes(view: View): ByteArray {
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
}

/** Opens the app's share dialog with the arguments [fill] writes. */
internal fun Fragment.openMarkShare(fill: (Bundle) -> Unit) {
    val dialog = (ARouter.getInstance().build("/mood_report/share_dialog").navigation() as DialogFragmentProvider)
        .create(requireActivity()) { fill(this) }
    dialog.show(childFragmentManager, dialog.javaClass.name)
}
