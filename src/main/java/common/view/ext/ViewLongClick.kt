package common.view.ext

import android.view.View

/** Runs [block] on a long press; the press is taken (no click follows). */
fun <T : View> T.longClick(block: (T) -> Unit) = setOnLongClickListener {
    block(this)
    true
}
