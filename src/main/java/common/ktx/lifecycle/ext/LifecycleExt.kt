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

/** The same as [observe], for values that only switch a view on and off. */
fun <T> watch(owner: LifecycleOwner, live: LiveEventObservable<T>, block: (T) -> Unit) = observe(owner, live, block)

/** Runs [block] on the main thread after [delayMillis], unless this owner is destroyed by then. */
fun LifecycleOwner.runDelayed(block: () -> Unit, delayMillis: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) block()
    }, delayMillis)
}
