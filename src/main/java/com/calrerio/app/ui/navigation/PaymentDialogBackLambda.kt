package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

// 결제 정보 다이얼로그를 닫고 이전 화면으로 돌아간다.
internal class PaymentDialogBackLambda(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        // This pops exactly one entry off the back stack.
        navController.navigateUp()
    }
}
