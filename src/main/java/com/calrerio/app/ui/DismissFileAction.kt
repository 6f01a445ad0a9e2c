/*
 * Callback that sets the shared showFile flag to false; calling it again changes nothing.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

internal class DismissFileAction(
    private val showFile: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFile.value = false
    }
}
