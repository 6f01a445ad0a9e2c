/*
 * Shows a prescription image from the image route argument, which ViewPrescriptionArgsLambda
 * URL-encodes. The value may be null and is passed on as read, and going back navigates up.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.ui.ViewPrescription

// 처방전 보기 화면. image 인자를 그대로 넘긴다.
internal class ViewPrescriptionDestination(private val navController: NavHostController) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        ViewPrescription(
            preUrl = backStackEntry.arguments?.getString("image"),
            onBack = PrescriptionBackLambda(navController)
        )
    }
}
