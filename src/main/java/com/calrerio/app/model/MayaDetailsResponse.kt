/*
 * Carries an API URL and two auth keys, each nullable and defaulting to null.
 */
package com.calrerio.app.model

data class MayaDetailsResponse(
    val mayaAPIURL: String? = null,
    val mayaVaultAUTHKEY: String? = null,
    val mayaWalletAUTHKEY: String? = null
)
