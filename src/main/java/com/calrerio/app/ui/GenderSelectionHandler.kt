/*
 * Stores each Gender the user picks into the shared selectedGender state, replacing any earlier
 * choice.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.data.Gender

private class GenderSelectionHandler(
    private val selectedGender: MutableState<Gender?>
): (Gender) -> Unit {
    override fun invoke(selected: Gender) {
        selectedGender.value = selected
    }
}
