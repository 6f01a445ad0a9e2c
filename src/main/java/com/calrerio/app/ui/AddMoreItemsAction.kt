package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.ui.bottomNavigation.OrderAction

/**
 * Opens the ADD_MORE dialog for the order shown; nothing happens before the header has loaded.
 */
internal class AddMoreItemsAction(
    private val dialogState: MutableState<Triple<OrderAction, Boolean, ViewDetailsHeader>>,
    private val orderHeader: MutableState<ViewDetailsHeader?>
) : () -> Unit {
    override fun invoke() {
        orderHeader.value?.let {
            dialogState.value = Triple(OrderAction.ADD_MORE, true, it)
        }
    }
}
