/*
 * Wraps content in a MaterialTheme with a light palette built from PrimaryBlue. Outside edit mode,
 * it also sets the host window's status bar color and icon appearance after composition. A
 * separate helper reads a color attribute from a Context's theme.
 */
package com.calrerio.app.ui.theme

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.calrerio.app.R

@Composable
fun CalreRioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = lightColors(
        primary = PrimaryBlue,
        primaryVariant = PrimaryBlue,
        secondary = PrimaryBlue
    )

    val view = LocalView.current

    // Edit-mode views, such as previews, skip the window step, which relies on the context being
    // an Activity.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = view.context.getColor(R.color.blueLight)
            // darkTheme only drives this flag, and the palette above stays light either way.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }

    MaterialTheme(
        colors = colors,
        typography = typography,
        content = content
    )
}

fun getColorFromTheme(context: Context, attrColor: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrColor, typedValue, true)
    // This is 0 if the attribute doesn't resolve, because resolveAttribute's Boolean result is not
    // checked. Passing true follows references to the final value.
    return typedValue.data

}
