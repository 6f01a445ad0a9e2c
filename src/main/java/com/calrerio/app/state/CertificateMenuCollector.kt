/*
 * Stores each emitted certificate menu list as certMenu in the view model's shared menu state.
 */
package com.calrerio.app.state

import com.calrerio.app.CertMenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CertificateMenuCollector(private val model: AuthViewModel) :
    FlowCollector<List<CertMenu>> {
    override suspend fun emit(value: List<CertMenu>) {
        // The atomic update keeps other fields that were set at the same time.
        model._menuUIState.update { currentState ->
            currentState.copy(
                certMenu = value
            )
        }
    }
}
