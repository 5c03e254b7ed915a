/*
 * Attaches a text watcher whose three callbacks all do nothing.
 */
package com.quanetia.ui.textview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Each call adds a new watcher object; the function returns Unit.
 */
fun TextView.addNoOpTextWatcher() = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(s: Editable) {}
})
