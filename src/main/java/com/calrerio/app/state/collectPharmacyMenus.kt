/*
 * Pushes every pharmacy menu emission, including null, into the menu state until the flow
 * completes.
 */
package com.calrerio.app.state

import com.calrerio.app.PharmacyMenu

import kotlinx.coroutines.flow.Flow

suspend fun collectPharmacyMenus(
    pharmacyMenuFlow: Flow<List<PharmacyMenu>?>,
    model: AuthViewModel
) {
    pharmacyMenuFlow.collect(
        PharmacyMenuCollector(model)
    )
}
