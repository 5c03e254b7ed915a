package com.quanetia.xindao.home.catmove

import android.content.res.Resources

/** The screen's width in pixels, which the cat's bubble margins are measured against. */
internal object ScreenWidthProvider {
    fun instance(): Int = Resources.getSystem().displayMetrics.widthPixels
}
