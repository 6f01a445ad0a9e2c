/*
 * Maps a payment method to its account type; a null method or account type gives an empty string.
 */
package com.calrerio.app.ui

import com.calrerio.app.data.PaymentMethod

internal object PaymentAccountTypeLabel : (PaymentMethod?) -> String {
    override fun invoke(method: PaymentMethod?): String = method?.accountType.orEmpty()
}
