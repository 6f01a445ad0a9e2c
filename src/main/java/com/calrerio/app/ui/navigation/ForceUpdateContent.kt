/*
 * Shows the force-update screen as a navigation destination, with a close action that finishes the
 * host Activity. Each composition builds a new ForceUpdateCloseAction around the stored context.
 */
package com.calrerio.app.ui.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.calrerio.app.ui.onboarding.ForceUpdateScreen

internal class ForceUpdateContent(
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ForceUpdateScreen(ForceUpdateCloseAction(context))
    }
}
