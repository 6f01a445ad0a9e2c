/*
 * Requests the cancel dialog by writing a new Triple into the shared dialog state: the CANCEL
 * action, a true flag and the order id, read at click time.
 */
package com.calrerio.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.calrerio.app.model.RecordHeader
import com.calrerio.app.ui.bottomNavigation.OrderAction

internal class ShowCancelDialog(
    private val dialogState: MutableState<Triple<OrderAction, Boolean, String>>,
    private val orderHeaderState: State<RecordHeader?>
) : () -> Unit {
    override fun invoke() {
        dialogState.value =
            Triple(
                OrderAction.CANCEL,
                true,
                orderHeaderState.value?.soID ?: ""
            )
    }
}
