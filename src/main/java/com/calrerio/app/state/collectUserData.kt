/*
 * Pushes the customer from every login response into the menu state and suspends until the flow
 * ends.
 */
package com.calrerio.app.state

import com.calrerio.app.ResponseLogin

import kotlinx.coroutines.flow.Flow

suspend fun collectUserData(userDataFlow: Flow<ResponseLogin?>, model: AuthViewModel) {
    userDataFlow.collect(
        UserDataCollector(model)
    )
}
