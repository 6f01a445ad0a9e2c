/*
 * Supplies the slide transitions used by navigation destinations, each a 500 ms tween within the
 * animated container. Forward navigation pairs enter with exit, both moving left; back navigation
 * pairs popEnter with popExit, moving right, so the motion reverses. topEnter and downExit give a
 * vertical variant for screens that rise up and drop away.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

fun AnimatedContentTransitionScope<NavBackStackEntry>.enter(): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(500)
    )

/**
 * Slides toward the right so the revealed screen comes in from the left, mirroring enter.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnter(): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(500)
    )

fun AnimatedContentTransitionScope<NavBackStackEntry>.exit(): ExitTransition =
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(500)
    )

fun AnimatedContentTransitionScope<NavBackStackEntry>.popExit(): ExitTransition =
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Right,
        tween(500)
    )

fun AnimatedContentTransitionScope<NavBackStackEntry>.topEnter(): EnterTransition =
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Up,
        animationSpec = tween(500)
    )

fun AnimatedContentTransitionScope<NavBackStackEntry>.downExit(): ExitTransition =
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Down,
        tween(500)
    )
