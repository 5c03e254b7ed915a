package util.view.click

import android.view.View
import com.quanetia.ui.bindClick

/** Click binding called as a utility. */
object ViewClickUtil {
    fun <T : View> onClick(view: T, block: (T) -> Unit) = view.bindClick(block)
}
