/*
 * Stores the customer from each emitted login response as userData in the view model's shared menu
 * state.
 */
package com.calrerio.app.state

import com.calrerio.app.ResponseLogin

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UserDataCollector(private val model: AuthViewModel) :
    FlowCollector<ResponseLogin?> {
    override suspend fun emit(loginResponse: ResponseLogin?) {
        // A null response clears userData to null.
        model._menuUIState.update { currentState ->
            currentState.copy(
                userData = loginResponse?.customer
            )
        }
    }
}
