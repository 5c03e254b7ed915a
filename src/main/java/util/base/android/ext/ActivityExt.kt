package util.base.android.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper

/**
 * The activity behind this context, unwrapping context wrappers; null when there is none.
 */
val Context.activity: Activity?
    get() {
        var context: Context? = this
        while (context != null) {
            if (context is Activity) return context
            context = (context as? ContextWrapper)?.baseContext
        }
        return null
    }

/**
 * Runs the block after the delay (ms), unless the activity is finishing or gone by then.
 */
fun Activity.done(block: () -> Unit, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (!isFinishing && !isDestroyed) block()
    }, delayMillis)
}
