/*
 * Provides a back-arrow icon composable, tinted with the theme's dark text blue, that can be
 * passed into toolbar navigation slots.
 */
package com.calrerio.app.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import com.calrerio.app.ui.theme.textDarkBlue

internal object BackButtonToolbarIcons {
    @JvmField
    val backIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Rounded.ArrowBack, tint = textDarkBlue, contentDescription = "Back Icon") }
}
