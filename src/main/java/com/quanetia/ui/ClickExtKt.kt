package com.quanetia.ui

import android.view.View

/** Makes [block] this view's click listener. */
fun <T : View> T.bindClick(block: (T) -> Unit) = setOnClickListener { block(this) }
