/*
 * Sets the given flag to true; composables that read this state then recompose.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

fun showHowToEarnDialog(state: MutableState<Boolean> ) {
    state.value = true
}
