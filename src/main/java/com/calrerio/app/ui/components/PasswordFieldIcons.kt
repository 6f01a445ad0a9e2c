/*
 * Supplies the pair of eye icons that a password field swaps between as its visibility toggles.
 */
package com.calrerio.app.ui.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calrerio.app.R

internal object PasswordFieldIcons {
    /**
     * Open-eye drawable; the caller decides when to show this one and when to show its counterpart
     * below.
     */
    @JvmField
    val shownPasswordIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.eye_on), "hide_password") }

    @JvmField
    val hiddenPasswordIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.eye_off), "hide_password") }
}
