/*
 * Stores each emitted pharmacy menu list as pharmacyMenu in the view model's shared menu state.
 */
package com.calrerio.app.state

import com.calrerio.app.PharmacyMenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PharmacyMenuCollector(private val model: AuthViewModel) :
    FlowCollector<List<PharmacyMenu>?> {
    override suspend fun emit(value: List<PharmacyMenu>?) {
        // A null emission is stored as null.
        model._menuUIState.update { currentState ->
            currentState.copy(
                pharmacyMenu = value
            )
        }
    }
}
