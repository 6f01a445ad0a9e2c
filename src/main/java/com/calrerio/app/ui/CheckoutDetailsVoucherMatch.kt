/*
 * Tests whether an input string exactly equals the second value of a successful voucher state.
 */
package com.calrerio.app.ui

import com.calrerio.app.model.GiftVoucher
import com.calrerio.app.state.UIState

internal class CheckoutDetailsVoucherMatch(
    private val currentState: UIState<Pair<GiftVoucher, String>>,
) : (String) -> Boolean {
    /**
     * Case-sensitive equality; a non-Success state makes the cast throw.
     */
    override fun invoke(input: String): Boolean = input == (currentState as UIState.Success).data.second
}
