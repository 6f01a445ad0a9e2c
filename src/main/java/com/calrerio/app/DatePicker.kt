package com.calrerio.app

import android.app.DatePickerDialog
import android.content.Context
import com.calrerio.app.util.DateUtils
import java.util.Calendar

// Opens at maxDate, the latest date that can be picked; the picked date goes to listener as text.
fun Context.selectDateWithCustomMaxDate(maxDate: Long, listener: (String) -> Unit) {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = maxDate
    val datePickerDialog = DatePickerDialog(
        this,
        { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            listener(DateUtils.toFormattedString(calendar.time))
        },
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH]
    )
    datePickerDialog.datePicker.maxDate = maxDate
    datePickerDialog.show()
}
