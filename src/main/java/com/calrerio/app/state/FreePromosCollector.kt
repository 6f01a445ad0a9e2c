/*
 * Stores each emitted free promo list as freeMenu in the view model's shared menu state.
 */
package com.calrerio.app.state

import com.calrerio.app.FreeMenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class FreePromosCollector(private val model: AuthViewModel) :
    FlowCollector<List<FreeMenu>> {
    override suspend fun emit(value: List<FreeMenu>) {
        // Each emission replaces the whole list.
        model._menuUIState.update { currentState ->
            currentState.copy(
                freeMenu = value
            )
        }
    }
}
