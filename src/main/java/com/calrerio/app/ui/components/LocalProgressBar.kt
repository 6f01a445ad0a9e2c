/*
 * Shares one mutable loading flag down the composition, and reading it without a provider throws
 * IllegalStateException.
 */
package com.calrerio.app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val localIsLoading: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf { error("No loading value found!") }
