/*
 * Writes each new checked value from the checkbox into the newsCheckBox state.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

private class NewsCheckBoxHandler(
    private val newsCheckBox: MutableState<Boolean>
): (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        newsCheckBox.value = checked
    }
}
