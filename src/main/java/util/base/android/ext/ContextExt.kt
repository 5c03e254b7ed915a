package util.base.android.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper

/** The activity this context is or wraps, null when there is none. */
val Context.activity: Activity?
    get() {
        var ctx: Context? = this
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

/** Runs [block] on the main thread after [delayMillis], unless the activity is finishing by then. */
fun Activity.done(block: () -> Unit, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (!isFinishing && !isDestroyed) block()
    }, delayMillis)
}
