package floatwindow

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * The island chat's floating window: a small view over the top of an activity's content, one at a
 * time; showing it on another activity moves it there.
 */
object FloatWindowHelper {

    private var window: WeakReference<View>? = null

    fun isShowing(): Boolean = window?.get()?.parent != null

    fun show(activity: Activity) {
        hide()
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val view = View(activity).apply { setBackgroundColor(0xFF4A90E2.toInt()) }
        val size = (48 * activity.resources.displayMetrics.density).toInt()
        content.addView(view, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        window = WeakReference(view)
    }

    fun hide() {
        window?.get()?.let { (it.parent as? FrameLayout)?.removeView(it) }
        window = null
    }
}
