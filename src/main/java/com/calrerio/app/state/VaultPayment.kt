/*
 * Passes card data to the repository's vault payment, turning null soID and cardholder names into
 * empty strings; a result of another type throws ClassCastException.
 */
package com.calrerio.app.state

import com.calrerio.app.model.CardInfoRequest
import com.calrerio.app.model.VaultPaymentResponse

suspend fun HomeViewModel.vaultPayment(
    saveCard: Boolean,
    cardInfo: CardInfoRequest,
    last: String
): VaultPaymentResponse = homeRepository.vaultPayment(
    saveCard,
    cardInfo.soID ?: "",
    cardInfo.cardHolderFname ?: "",
    cardInfo.cardHolderLname ?: "",
    last
) as VaultPaymentResponse
