/*
 * Pushes every free promo emission into the menu state and returns only when the flow completes.
 */
package com.calrerio.app.state

import com.calrerio.app.FreeMenu

import kotlinx.coroutines.flow.Flow

suspend fun collectFreePromos(
    freePromosFlow: Flow<List<FreeMenu>>,
    model: AuthViewModel,
) {
    freePromosFlow.collect(
        FreePromosCollector(model)
    )
}
