/*
 * A function object that writes each checkbox value into the shared save-card state.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

internal class SaveCardCheckChange(private val saveCardCheck: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        saveCardCheck.value = checked
    }
}
