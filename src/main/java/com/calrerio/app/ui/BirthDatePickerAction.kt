/*
 * Opens a date picker whose latest selectable date comes from DateUtils.get18YearAgoLongDate(),
 * then writes the picked date string into the shared birthDate state.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calrerio.app.selectDateWithCustomMaxDate
import com.calrerio.app.util.DateUtils

internal class BirthDatePickerAction(
    private val context: Context,
    private val birthDate: MutableState<String>
): () -> Unit {
    override fun invoke() = context.selectDateWithCustomMaxDate(
        maxDate = DateUtils.get18YearAgoLongDate(),
        listener = {
            birthDate.value = it
        }
    )
}
