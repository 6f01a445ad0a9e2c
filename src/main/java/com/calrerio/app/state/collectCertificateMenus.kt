/*
 * Pushes every certificate menu emission into the menu state and suspends until the flow
 * completes.
 */
package com.calrerio.app.state

import com.calrerio.app.CertMenu

import kotlinx.coroutines.flow.Flow

suspend fun collectCertificateMenus(
    certificateMenuFlow: Flow<List<CertMenu>>,
    model: AuthViewModel
) {
    certificateMenuFlow.collect(
        CertificateMenuCollector(model)
    )
}
