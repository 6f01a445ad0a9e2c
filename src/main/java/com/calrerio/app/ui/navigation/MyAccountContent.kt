/*
 * Renders the account screen for a navigation destination and turns each destination the screen
 * requests into a navigation call. The About Us destination gets an encoded local asset URL
 * appended as an extra path segment. Every other destination navigates to its bare route.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.MyAccountScreen
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class MyAccountContent(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        MyAccountScreen(authViewModel, { destination ->
            if (destination == Destination.AboutUs) {
                // The asset URL is encoded so it can travel as a route argument.
                val assetPath = URLEncoder.encode(
                    "file:///android_asset/about_us.html",
                    StandardCharsets.UTF_8.toString()
                )
                // The encoder turns characters such as ':' and '/' into %3A and %2F, so the whole
                // URL stays a single segment after the slash.
                navController.navigate(Destination.AboutUs.route + "/" + assetPath)
            } else if (destination == Destination.PrivacyPolicy) {
                navController.navigate(Destination.PrivacyPolicy.route)
            } else {
                navController.navigate(destination.route)
            }
        })
    }
}
