/*
 * Inflates a layout resource against a parent ViewGroup without attaching it to that parent.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Passing false applies the parent's layout params but leaves adding the view to the caller.
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}

/**
 * The JvmName avoids a JVM signature clash with the extension function, which compiles to the same
 * parameters.
 */
@JvmName("inflateLayoutIn")
fun inflateLayout(parent: ViewGroup, @LayoutRes layoutResId: Int): View = parent.inflateLayout(layoutResId)
