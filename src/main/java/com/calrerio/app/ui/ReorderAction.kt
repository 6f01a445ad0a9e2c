package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.ui.bottomNavigation.OrderAction

/**
 * Opens the REORDER dialog for the order shown; nothing happens before the header has loaded.
 */
internal class ReorderAction(
    private val orderHeader: MutableState<ViewDetailsHeader?>,
    private val dialogState: MutableState<Triple<OrderAction, Boolean, ViewDetailsHeader>>
) : () -> Unit {
    override fun invoke() {
        orderHeader.value?.let {
            dialogState.value = Triple(OrderAction.REORDER, true, it)
        }
    }
}
