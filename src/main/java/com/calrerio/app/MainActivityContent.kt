/*
 * Holds a composable lambda that renders MyApp as the app's root content.
 */
package com.calrerio.app

import androidx.compose.runtime.Composable
import com.calrerio.app.ui.MyApp

object MainActivityContent {
    internal val appContent: @Composable () -> Unit = {
        MyApp()
    }
}
