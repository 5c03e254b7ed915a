package common.ktx.lifecycle.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quanetia.cookielib.livedata.LiveEventObservable

/** Calls [block] with each value of [live] while [owner] is active, the held one first. */
fun <T> observe(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) =
    live.observe(owner, Observer { block(it) })

/** Calls [block] with each value [live] takes after this call, while [owner] is active. */
fun <T> watch(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) {
    var attached = false
    live.observe(owner, Observer { if (attached) block(it) })
    attached = true
}

/** Runs [block] on the main thread after [delayMillis], unless this owner is destroyed by then. */
fun LifecycleOwner.runDelayed(block: () -> Unit, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) block()
    }, delayMillis)
}
