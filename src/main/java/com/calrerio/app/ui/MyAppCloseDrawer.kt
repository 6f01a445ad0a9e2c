/*
 * Closes the navigation drawer by launching its suspending close in the given scope, wrapped as a
 * plain function value.
 */
package com.calrerio.app.ui

import androidx.compose.material.DrawerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyAppCloseDrawer(private val scope: CoroutineScope, private val drawerState: DrawerState) :
    () -> Job {
    /**
     * The returned Job lets callers await or cancel the close animation.
     */
    override fun invoke(): Job = scope.launch {
        drawerState.close()
    }
}
