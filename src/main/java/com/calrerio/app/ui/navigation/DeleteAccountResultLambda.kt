package com.calrerio.app.ui.navigation

import androidx.navigation.NavHostController

// 회원 탈퇴 성공 여부에 따라 스택을 비우고 홈으로 이동하거나 이전 화면으로 돌아간다.
internal class DeleteAccountResultLambda(private val navController: NavHostController) : (Boolean) -> Unit {
    override fun invoke(isDeleted: Boolean) {
        // On success the whole stack is dropped. On failure only the dialog is popped.
        if (isDeleted) {
            Actions(navController).openDashboardAndClearStack()
        } else {
            navController.navigateUp()
        }
    }
}
