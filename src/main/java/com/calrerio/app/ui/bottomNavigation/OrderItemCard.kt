/*
 * Draws one entry of a lazy list as a bordered card with rounded corners, and fills the card with
 * OrderCardContent. The entry is read from items by its index. The context, the shared dialog
 * state, the selection callback and the view model are passed to OrderCardContent unchanged, so
 * actions inside the card write to the same state and callback as the other handlers.
 */
package com.calrerio.app.ui.bottomNavigation

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrerio.app.model.Order
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.dividerGray

class OrderItemCard(
    private val items: List<Any?>,
    private val context: Context,
    private val dialogState: MutableState<Triple<OrderAction, Boolean, Order>>,
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val newHomeViewModel: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item at a drawn index must be an Order, or this cast throws ClassCastException.
        val order = items[index] as Order
        Card(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(1.dp, color = dividerGray)
        ) {
            OrderCardContent(
                order = order,
                context = context,
                dialogState = dialogState,
                orderSelected = orderSelected,
                newHomeViewModel = newHomeViewModel
            )
        }
    }
}
