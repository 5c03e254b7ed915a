package com.quanetia.xindao.login.dialog

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/** Picks the birthday, starting from [birthday] (yyyy-MM-dd) when it is set; hands it on in that form. */
class TimeDialog(context: Context, birthday: String? = null) : DatePickerDialog(context) {

    private var callback: ((String) -> Unit)? = null

    init {
        val parts = birthday?.split("-")?.mapNotNull { it.toIntOrNull() }
        if (parts?.size == 3) updateDate(parts[0], parts[1] - 1, parts[2])
        datePicker.maxDate = Calendar.getInstance().timeInMillis
        setOnDateSetListener { _, year, month, day ->
            callback?.invoke(String.format("%04d-%02d-%02d", year, month + 1, day))
        }
    }

    fun setCallback(callback: (String) -> Unit) {
        this.callback = callback
    }

    /** [setCallback] under the name the first profile step calls it by. */
    fun setOnDateSelected(callback: (String) -> Unit) = setCallback(callback)
}
