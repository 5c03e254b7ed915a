/*
 * Extends the shared confirm dialog with the scene's picture, inserted above the prompt text.
 */
package com.quanetia.xindao.im.dest

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.image.load
import com.quanetia.xindao.im.R
import com.quanetia.xindao.im.chat.dialog.comfirm.ConfirmDialog

/** Asks before the island sails to the scene [name] (its picture [img] above the prompt); [onConfirm] switches. */
class SceneConfirmDialog(context: Context, private val img: String?, name: String?, onConfirm: () -> Unit) :
    ConfirmDialog(context, title = name, content = "要让小岛驶向这里吗？", leftTxt = "再想想", rightTxt = "出发", onClickRight = onConfirm) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the content view exists; the 80dp square image goes in at
        // index 0 of the prompt's parent, ahead of the prompt.
        val size = dpToPxRounded(80)
        (findViewById<View>(R.id.tv_content).parent as ViewGroup)
            .addView(ImageView(context).apply { load(img) }, 0, ViewGroup.LayoutParams(size, size))
    }
}
