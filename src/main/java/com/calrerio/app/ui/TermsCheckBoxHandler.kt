/*
 * Writes each new checked value of the terms checkbox into the tAndCCheckBox state.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

private class TermsCheckBoxHandler(
    private val tAndCCheckBox: MutableState<Boolean>
): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        tAndCCheckBox.value = checked
    }
}
