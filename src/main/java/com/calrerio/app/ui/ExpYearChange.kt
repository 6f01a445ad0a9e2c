/*
 * A function object that writes each selected Year into the shared expiry-year state.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.data.Year

internal class ExpYearChange(private val expYear: MutableState<Year?>) : (Year) -> Unit {
    override fun invoke(selected: Year) {
        expYear.value = selected
    }
}
