/*
 * Suspending helper that shows a StringBuilder's current contents in a TextView.
 */
package com.quanetia.xindao.imagery

import android.widget.TextView

suspend fun setText(view: TextView, text: StringBuilder) {
    view.text = text
}
