/*
 * Returns the bottom bar slot as a composable lambda, shown or hidden with animation as
 * bottomBarVisible changes.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal fun MyAppBottomBar(
    bottomBarVisible: MutableState<Boolean>,
    navController: NavHostController,
    orderCount: MutableIntState
): @Composable () -> Unit = {
    AnimatedVisibility(visible = bottomBarVisible.value) {
        // The content builder returns a lambda, which is invoked here with the animation scope as
        // its receiver.
        MyAppBottomBarContent(navController, orderCount)(this)
    }
}
