/*
 * Callback that writes each checkbox toggle into the shared Compose state it wraps.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState

internal class MyProfileNewsCheckBox(
    private val newsCheckBox: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        newsCheckBox.value = value
    }
}
