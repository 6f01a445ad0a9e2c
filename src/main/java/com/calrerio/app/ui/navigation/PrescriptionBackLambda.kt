package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

// 처방전 보기 화면을 닫고 이전 화면으로 돌아간다.
internal class PrescriptionBackLambda(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // This returns to whatever entry sits below the viewer.
        navController.navigateUp()
    }
}
