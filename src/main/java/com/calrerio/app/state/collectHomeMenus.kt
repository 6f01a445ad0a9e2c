/*
 * Pushes every home menu emission into the menu state and suspends until the flow ends.
 */
package com.calrerio.app.state

import com.calrerio.app.HomeMenu

import kotlinx.coroutines.flow.Flow

suspend fun collectHomeMenus(
    homeMenuFlow: Flow<List<HomeMenu>>,
    model: AuthViewModel
) {
    homeMenuFlow.collect(
        HomeMenuCollector(model)
    )
}
