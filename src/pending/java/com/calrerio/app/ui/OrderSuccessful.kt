package com.calrerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.data.SoDetailsHeader
import com.calrerio.app.data.SoDetailsItem
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.localIsLoading
import com.calrerio.app.ui.components.localSnackBarHostState
import kotlinx.coroutines.launch

@Composable
fun OrderSuccessfulScreen(soID: String, homeViewModel: HomeViewModel, navigate: () -> Unit) {
    // Back goes through navigate so it leaves the same way Continue Shopping does.
    BackHandler(true) {
        navigate()
    }

    val snackBarHostState = localSnackBarHostState.current
    val isLoading = localIsLoading.current
    val coroutineScope = rememberCoroutineScope()
    val orderDetailsState by homeViewModel.viewOrderDetailsUIState.collectAsStateWithLifecycle()
    var orderHeader by remember { mutableStateOf<SoDetailsHeader?>(null) }
    val ordersList = remember { mutableStateListOf<SoDetailsItem>() }
    val context = LocalContext.current

    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.viewOrderDetails(soID)
    }

    // Runs again each time the collected state changes.
    LaunchedEffect(orderDetailsState) {
        when (val s = orderDetailsState) {
            is UIState.Idle -> isLoading.value = true
            is UIState.Loading -> isLoading.value = true
            is UIState.Error -> {
                isLoading.value = false
                // Launched in the composable's scope, not the effect's, so a later state change
                // that restarts this effect does not cancel a snackbar still on screen.
                coroutineScope.launch {
                    snackBarHostState.showSnackbar(s.message)
                }
            }
            is UIState.Success -> {
                isLoading.value = false
                orderHeader = s.data.header
                // Cleared first so that a repeated Success replaces the lines instead of appending
                // to them.
                ordersList.clear()
                ordersList.addAll(s.data.details)
            }
        }
    }

    CardSurface {
        // Nothing is drawn while loading; after an Error the list shows with whatever lines it
        // already holds, possibly none.
        if (!isLoading.value) {
            LazyColumn(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                items(
                    items = ordersList,
                    key = { it.item_name + it.description + it.rate }) { order ->
                    val orderItems = listOf<Pair<String, Pair<Any, Any>>>(
                        "Name" to ("Item Name" to order.item_name),
                        "Category" to ("Category" to order.item_group),
                        "Description" to ("Description" to order.description),
                        "Rate" to ("Rate" to order.rate),
                        "Quantity" to ("Quantity" to order.qty),
                        "Amount" to ("Total" to order.amount),
                    )
                    DocumentCard(orderItems)
                }
                item {
                    SpacerDivider()
                    // The header stays null until a Success arrives, so these fields show null
                    // after an Error.
                    DocumentCard(
                        listOf(
                            "Name" to ("Total" to orderHeader?.grand_total),
                            "Category" to ("Sales Order ID" to orderHeader?.name),
                            "Description" to ("Status" to orderHeader?.status),
                            "Rate" to ("Delivery Status" to orderHeader?.delivery_status),
                            "Date" to ("Creation Date" to orderHeader?.transaction_date),
                        ),
                    )
                    SpacerDivider()
                    AppButton(
                        modifier = Modifier.padding(8.dp),
                        text = "Share PDF",
                        iconPainter = painterResource(id = R.drawable.ic_share),
                        shape = RoundedCornerShape(8.dp),
                        color = Color.Red,
                        contentColor = Color.White,
                        onClick = {
                            sharePdf(context = context)
                        },
                    )
                    // Leaves the order summary the same way the back button does
                    TextButton(onClick = { navigate() }) {
                        Text("Continue Shopping")
                    }
                }
            }
        }
    }
}
