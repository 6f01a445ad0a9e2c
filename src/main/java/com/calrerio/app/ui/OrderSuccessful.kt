/*
 * Shows a placed sales order, fetched by its ID through HomeViewModel. The screen asks for the
 * details once, then reacts to each UIState from the view model's flow. Each state sets the shared
 * loading flag, and an Error also shows a snackbar while a Success copies the header and line
 * items into local state. Once loading ends, the column shows a header block, one row per item and
 * a button that calls navigate, just as system back does.
 */
package com.calrerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.formatPrice
import com.calrerio.app.data.SoDetailsHeader
import com.calrerio.app.data.SoDetailsItem
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.localIsLoading
import com.calrerio.app.ui.components.localSnackBarHostState
import com.calrerio.app.util.OrderRow
import com.calrerio.app.util.getCurrencyAmount
import kotlinx.coroutines.launch

@Composable
fun OrderSuccessfulScreen(soID: String, homeViewModel: HomeViewModel, navigate: () -> Unit) {
    // Always enabled, so back presses go to navigate instead of the default back behaviour.
    BackHandler(true) {
        navigate()
    }

    val snackBarHostState = localSnackBarHostState.current
    val isLoading = localIsLoading.current
    val coroutineScope = rememberCoroutineScope()
    val orderDetailsState by homeViewModel.viewOrderDetailsUIState.collectAsStateWithLifecycle()
    // The MutableState holder itself is kept because it is passed to OrderSuccessfulItemContent;
    // orderHeader only delegates to it.
    val orderHeaderState = remember { mutableStateOf<SoDetailsHeader?>(null) }
    var orderHeader by orderHeaderState
    val ordersList = remember { mutableStateListOf<SoDetailsItem>() }
    val context = LocalContext.current

    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.viewOrderDetails(soID)
    }

    // Restarts for each new state value. Idle counts as loading too, so the list stays hidden
    // until the first result arrives.
    LaunchedEffect(orderDetailsState) {
        when (val s = orderDetailsState) {
            is UIState.Idle -> isLoading.value = true
            is UIState.Loading -> isLoading.value = true
            is UIState.Error -> {
                isLoading.value = false
                // This launches in the remembered scope rather than the effect's own coroutine, so
                // the suspending snackbar is not cancelled when a newer state restarts this
                // effect.
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(s.message)
                }
            }
            is UIState.Success -> {
                isLoading.value = false
                orderHeader = s.data.header
                // Clearing first makes a repeated Success replace the rows instead of appending
                // duplicates.
                ordersList.clear()
                ordersList.addAll(s.data.details)
            }
        }
    }

    CardSurface {
        // This is the same composition-local flag written above, so the column appears as soon as
        // Error or Success sets it to false.
        if (!isLoading.value) {
            LazyColumn(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                item {
                    // The header stays null until a Success arrives, so its rows fall back to
                    // their defaults after an Error.
                    OrderSuccessfulItemContent(navigate, orderHeader?.deliveryType == "DELIVERY", orderHeaderState, context)(this)
                }
                // Rows are keyed by joining prodID, prodName and price. The amount goes through
                // formatPrice, is parsed back to a Double, and falls back to 0.0 when it is null
                // or unparsable.
                items(
                    items = ordersList,
                    key = { it.prodID + it.prodName + it.price }) { order ->
                    OrderRow(
                        "${order.prodName.orEmpty()} x ${order.qty.orEmpty()}",
                        getCurrencyAmount(order.amount?.formatPrice()?.toDoubleOrNull() ?: 0.0)
                    )
                }
                item {
                    // Leaves the order summary the same way the back button does
                    TextButton(onClick = { navigate() }) {
                        Text("Continue Shopping")
                    }
                }
            }
        }
    }
}
