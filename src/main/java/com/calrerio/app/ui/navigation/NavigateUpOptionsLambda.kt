package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// UploadPrescription 화면으로 이동할 때 넘기는 NavOptions 빌더.
// 옵션은 설정하지 않고 이전 화면으로 돌아간다.
internal class NavigateUpOptionsLambda(private val navController: NavHostController) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // This runs while navigate() builds its options, so the current screen is popped before
        // UploadPrescription is pushed.
        navController.navigateUp()
    }
}
