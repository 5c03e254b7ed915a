package com.quanetia.xindao.article

import android.content.res.Resources

/** The article pages' shared sizes. */
object ArticleRes {

    /** The width a cover picture is asked for in: covers span the screen's width. */
    fun defaultCover(): Int = Resources.getSystem().displayMetrics.widthPixels
}
