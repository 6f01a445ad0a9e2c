/*
 * Shows the account-deletion dialog as a destination. The dialog reports its result to
 * DeleteAccountResultLambda, which clears the stack and opens the dashboard on success, or
 * navigates up otherwise.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.account.DeleteAccountDialog

// 회원 탈퇴 다이얼로그.
internal class DeleteAccountDestination(private val authViewModel: AuthViewModel, private val navController: NavHostController) :
    @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(p1: NavBackStackEntry) {
        DeleteAccountDialog(
            authViewModel = authViewModel, onAccountDeleted = DeleteAccountResultLambda(navController)
        )
    }
}
