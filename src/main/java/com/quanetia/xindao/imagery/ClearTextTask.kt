/*
 * Suspending helper that blanks the text shown by the given TextView.
 */
package com.quanetia.xindao.imagery

import android.widget.TextView

suspend fun clearText(view: TextView) {
    view.text = ""
}
