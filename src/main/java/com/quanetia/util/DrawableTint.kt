/*
 * Tints drawables without changing the caller's instance. Each public method copies the drawable
 * through its constant state, wraps and mutates the copy with DrawableCompat, then sets either a
 * tint list or a single tint colour on it. A null drawable gives null.
 */
package com.quanetia.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

object DrawableTint {

    private fun mutateCopy(drawable: Drawable): Drawable {

        // When constantState is null, no copy can be made, so the tint lands on a wrapped, mutated
        // form of the passed drawable itself.
        val copied = drawable.constantState?.newDrawable() ?: drawable
        return DrawableCompat.wrap(copied).mutate()
    }

    fun tint(drawable: Drawable?, list: ColorStateList?): Drawable? {
        if (drawable == null) return null
        val mutated = mutateCopy(drawable)
        DrawableCompat.setTintList(mutated, list)
        return mutated
    }

    fun tint(drawable: Drawable?, @ColorInt color: Int): Drawable? = tintColor(drawable, color)

    fun tintColor(drawable: Drawable?, @ColorInt color: Int): Drawable? {
        if (drawable == null) return null
        val mutated = mutateCopy(drawable)
        DrawableCompat.setTint(mutated, color)
        return mutated
    }

    /** Aplica uma única cor a um Drawable não-null, através de uma ColorStateList. */
    fun tintNonNull(drawable: Drawable, @ColorInt color: Int): Drawable? {
        return tint(drawable, ColorStateList.valueOf(color))
    }
}

/** Another name under which the code calls DrawableTint. */
typealias DrawableUtils = DrawableTint
