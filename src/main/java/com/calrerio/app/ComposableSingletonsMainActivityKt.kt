package com.calrerio.app

import androidx.compose.runtime.Composable
import com.calrerio.app.ui.MyApp

object ComposableSingletonsMainActivityKt {
    /**
     * Kept in an object, so every use gets the same lambda instance.
     */
    internal val lambda_1: @Composable () -> Unit = {
        MyApp()
    }
}
