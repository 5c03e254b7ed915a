package com.quanetia.cookielib

import android.content.Context
import android.view.View

// The short forms the code calls for makeVisible / makeGone / makeInvisible.

fun View.show() = makeVisible()

fun View.visible() = makeVisible()

fun View.hide() = makeGone()

fun View.gone() = makeGone()

fun View.invisible() = makeInvisible()

/** The same helpers in the form the code calls them without a receiver. */
object ViewVisibility {

    fun show(view: View) = view.makeVisible()

    fun visible(view: View) = view.makeVisible()

    fun hide(view: View) = view.makeGone()

    fun gone(view: View) = view.makeGone()

    fun invisible(view: View) = view.makeInvisible()

    fun inflate(layoutId: Int, context: Context? = null): View = layoutId.inflate(context)
}
