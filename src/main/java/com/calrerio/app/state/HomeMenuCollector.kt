/*
 * Stores each emitted home menu list as homeMenu in the view model's shared menu state, replacing
 * the previous list.
 */
package com.calrerio.app.state

import com.calrerio.app.HomeMenu

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeMenuCollector(private val model: AuthViewModel) :
    FlowCollector<List<HomeMenu>> {
    override suspend fun emit(value: List<HomeMenu>) {
        model._menuUIState.update { currentState ->
            currentState.copy(
                homeMenu = value
            )
        }
    }
}
