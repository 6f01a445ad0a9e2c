/*
 * Picks the next checkout step from the address and header and sends it with the order's soID.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.model.ViewDetailsProduct
import com.calrerio.app.ui.bottomNavigation.OrderAction

/**
 * Continues checkout of the shown order where it stopped: prescription, then address, then payment,
 * as the orders list does for an unpaid order.
 */
internal class PlaceOrderAction(
    private val ordersList: List<ViewDetailsProduct>,
    private val uploadedPrescriptions: List<UploadPrescriptionResponse>,
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val addressItem: MutableState<Address?>,
    private val orderHeader: MutableState<ViewDetailsHeader?>
) : () -> Unit {
    override fun invoke() {
        // With no order lines, the tap does nothing.
        if (ordersList.isEmpty()) return
        // A header that has not loaded yields an empty soID, which is still sent.
        val soID = orderHeader.value?.soID ?: ""
        when {
            // The first matching case wins. For example, withPrescription "1" with no uploads asks
            // for the prescription even when the header already has a delivery address.
            addressItem.value?.withPrescription == "1" && uploadedPrescriptions.isEmpty() ->
                orderSelected(Pair(OrderAction.PLACE_ORDER_PRESCRIPTION, soID))

            orderHeader.value?.delAddrs?.isNotEmpty() == true ->
                orderSelected(Pair(OrderAction.PLACE_ORDER_PAYMENT, soID))

            else -> orderSelected(Pair(OrderAction.PLACE_ORDER_ADDRESS, soID))
        }
    }
}
