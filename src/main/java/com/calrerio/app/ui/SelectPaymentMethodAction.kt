/*
 * Callback that writes the chosen payment method, or null to clear the choice, into shared state,
 * so anything reading selectedPayMethodAccount recomposes.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.data.PaymentMethod

internal class SelectPaymentMethodAction(
    private val selectedPayMethodAccount: MutableState<PaymentMethod?>,
) : (PaymentMethod?) -> Unit {
    override fun invoke(method: PaymentMethod?) {
        selectedPayMethodAccount.value = method
    }
}
