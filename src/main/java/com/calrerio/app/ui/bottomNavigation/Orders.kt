/*
 * Shows one tab of the user's orders (active, completed or cancelled, chosen by type) with
 * pull-to-refresh, a shimmer while loading, and a confirmation dialog for reorder, add-more and
 * cancel. Results from the view models' UI-state flows reach LaunchedEffect blocks, each keyed on
 * one state. These blocks toggle the loading flags, show snackbars or a toast, and report
 * navigation through orderSelected as an action paired with an order id. OrderItemCard opens the
 * dialog by writing dialogState, and the dialog's positive button calls the matching view-model
 * method, whose result comes back through those same effects. The list is fetched when the screen
 * enters composition and again on each pull.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.model.Order
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.model.ViewDetailsProduct
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.NoOrders
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.OrderShimmer
import com.calrerio.app.util.showToast
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Orders(
    type: Int,
    homeViewModel: HomeViewModel,
    orderSelected: (Pair<OrderAction, String?>) -> Unit
) {
    // Resolved from the current ViewModelStoreOwner. Reorder, add-more and order-detail state come
    // from here. The order list, pull-to-refresh and cancel state come from homeViewModel.
    val screenViewModel: HomeViewModel = hiltViewModel()
    // Full-screen loading flag from a composition local. The order-detail, cancel, reorder and
    // add-more effects all write it, so whichever of those states changed last decides whether it
    // shows.
    val centerLoading = LocalIsLoading.current
    val context = LocalContext.current
    // Starts as Idle, which the list effect below treats as loading, so the shimmer shows from the
    // first frame until the first result arrives.
    val myOrdersUIState by homeViewModel.getMyOrdersListUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    val reOrderUIState by screenViewModel.reOrderUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    val addMoreItemsUIState by screenViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    // Only the orders for this tab. It is cleared and refilled on each list Success, and a
    // successful cancel removes entries from it directly without refetching.
    val ordersList = remember { mutableStateListOf<Order>() }

    // Switches between the shimmer and the list or empty view. Only the order-list effect writes
    // it, and it is separate from centerLoading.
    val isLoading = remember {
        mutableStateOf(false)
    }
    val snackState = LocalSnackBarHostState.current

    // Holds the action, whether the dialog is shown, and the order it concerns. (NULL, false,
    // Order()) is the closed state. OrderItemCard writes to it to open the dialog.
    val dialogState = remember {
        mutableStateOf<Triple<OrderAction, Boolean, Order>>(
            Triple(OrderAction.NULL, false, Order())
        )
    }
    // Its Success branch below decides which checkout step to resume for an order.
    val viewOrderUiState by screenViewModel.viewMyOrderUIState.collectAsStateWithLifecycle()
    var orderHeader by remember { mutableStateOf<ViewDetailsHeader?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Products from order-detail results. Nothing here clears it, so each detail Success appends
    // to the products that earlier ones added.
    val myOrdersList = remember { mutableStateListOf<ViewDetailsProduct>() }
    val isRefreshing by homeViewModel.orderListIsRefreshing.collectAsStateWithLifecycle()
    // A pull calls getMyOrdersList; the new list then arrives through the myOrdersUIState effect.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { homeViewModel.getMyOrdersList() }
    )
    // Keyed on Unit, so it runs once each time Orders enters composition and not on recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.getMyOrdersList()
    }
    // Restarts each time the detail state changes to a different value, which cancels the previous
    // run.
    LaunchedEffect(viewOrderUiState) {
        when (val state = viewOrderUiState) {
            is UIState.Idle -> {
                centerLoading.value = false
            }

            is UIState.Loading -> {
                centerLoading.value = true
            }

            is UIState.Error -> {
                centerLoading.value = false
                val message = state.message
                // Launched in the composable's scope rather than the effect's, so this snackbar
                // keeps showing even if the next state restarts the effect.
                coroutineScope.launch {
                    snackState.showSnackbar(message)
                }
            }

            is UIState.Success -> {
                centerLoading.value = false
                orderHeader = state.data.recordHeader
                // A null detail list adds nothing.
                myOrdersList.addAll(state.data.recordDetails ?: emptyList())
                // With no products, nothing is navigated and only the loading flag is cleared.
                if (myOrdersList.isNotEmpty()) {
                    // Continue checkout at the prescription, payment or address step
                    if (state.data.address?.withPrescription == "1") {
                        // Only a non-null empty list sends the user to the prescription step. For
                        // example, withPrescription "1" with prescriptions null skips this,
                        // because null == true is false, and the flow falls through to the address
                        // check.
                        if (state.data.prescriptions?.isEmpty() == true) {
                            orderSelected(
                                Pair(OrderAction.PLACE_ORDER_PRESCRIPTION, orderHeader?.soID ?: "")
                            )
                            // Stops here, so each Success triggers only one orderSelected call.
                            return@LaunchedEffect
                        }
                    }
                    // Saved delivery addresses go to payment. A null or empty list goes to the
                    // address step. A missing soID is passed as "".
                    if (orderHeader?.delAddrs?.isNotEmpty() == true) {
                        orderSelected(Pair(OrderAction.PLACE_ORDER_PAYMENT, orderHeader?.soID ?: ""))
                    } else {
                        orderSelected(Pair(OrderAction.PLACE_ORDER_ADDRESS, orderHeader?.soID ?: ""))
                    }
                }
            }
        }
    }
    val cancelOrderUIState by homeViewModel.cancelOrderUIState.collectAsStateWithLifecycle(
        initialValue = UIState.Idle
    )
    // Handles the result of homeViewModel.cancelOrder started from the dialog.
    LaunchedEffect(cancelOrderUIState) {
        when (val state = cancelOrderUIState) {
            is UIState.Error -> {
                centerLoading.value = false
                // showSnackbar suspends inside the effect, so a new cancel state arriving while it
                // shows cancels the snackbar.
                snackState.showSnackbar(state.message)
            }

            UIState.Idle -> {
                centerLoading.value = false
            }

            UIState.Loading -> {
                centerLoading.value = true
            }

            is UIState.Success -> {
                centerLoading.value = false
                // state.data is the cancelled order's soID. Every order with that soID is removed
                // from the visible list.
                ordersList.removeIf {
                    it.soID == state.data
                }
                // The cancel dialog closes only here, on success. On Error it stays open with the
                // snackbar shown.
                dialogState.value = Triple(OrderAction.NULL, false, Order())
                val message = context.getString(R.string.order_cancelled_successfully)
                showToast(context, message)
            }
        }
    }
    LaunchedEffect(myOrdersUIState) {
        when (val state = myOrdersUIState) {
            is UIState.Error -> {
                // The current ordersList is left as it is. If nothing was loaded yet, the empty
                // view shows.
                isLoading.value = false
            }

            UIState.Idle -> {
                // Idle counts as loading, so the shimmer appears before the first fetch reports.
                isLoading.value = true
            }

            UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                // Cleared first, so a refresh replaces the list rather than appending to it.
                ordersList.clear()
                // Any type other than 0, 1 or 2 leaves the list empty, and NoOrders is shown.
                when (type) {
                    0 -> {
                        ordersList.addAll(state.data.activeSo ?: emptyList())
                    }
                    1 -> {
                        ordersList.addAll(state.data.completedSo ?: emptyList())
                    }
                    2 -> {
                        ordersList.addAll(state.data.cancelledSo ?: emptyList())
                    }
                }
            }
        }
    }
    // Handles the result of screenViewModel.reOrder. The dialog has already closed by the time
    // this runs.
    LaunchedEffect(reOrderUIState) {
        when (val state = reOrderUIState) {
            is UIState.Error -> {
                centerLoading.value = false
                snackState.showSnackbar(state.message)
            }

            UIState.Idle -> {
                centerLoading.value = false
            }

            UIState.Loading -> {
                centerLoading.value = true
            }

            is UIState.Success -> {
                centerLoading.value = false
                // state.data is forwarded as the String? half of the pair.
                orderSelected(Pair(OrderAction.REORDER, state.data))
            }
        }
    }
    // Handles the result of screenViewModel.addMoreItems, the same way as the reorder effect.
    LaunchedEffect(addMoreItemsUIState) {
        when (val state = addMoreItemsUIState) {
            is UIState.Error -> {
                centerLoading.value = false
                snackState.showSnackbar(state.message)
            }

            UIState.Idle -> {
                centerLoading.value = false
            }

            UIState.Loading -> {
                centerLoading.value = true
            }

            is UIState.Success -> {
                centerLoading.value = false
                orderSelected(Pair(OrderAction.ADD_MORE, state.data))
            }
        }
    }
    // The dialog is in composition only while the flag in dialogState is true. Resetting
    // dialogState removes it.
    if (dialogState.value.second) {
        ConfirmationDialog(
            dialogState = remember {
                // Seeded with true when the dialog enters composition and not tied back to
                // dialogState. Closing happens by resetting dialogState, which drops this whole
                // block.
                mutableStateOf(dialogState.value.second)
            },
            title = when (dialogState.value.first) {
                OrderAction.BACK -> ""
                OrderAction.REVIEW, OrderAction.ERROR_UPLOADING_PAYMENT -> ""
                OrderAction.PLACE_ORDER_PAYMENT -> ""
                OrderAction.VIEW_PAYMENT -> ""
                OrderAction.PLACE_ORDER_ADDRESS -> ""
                OrderAction.PLACE_ORDER_PRESCRIPTION -> ""
                OrderAction.NULL -> ""
                OrderAction.REORDER -> "Reorder These Items"
                OrderAction.ADD_MORE -> stringResource(R.string.reminders)
                OrderAction.CANCEL -> stringResource(R.string.cancel_order)
            },
            titleColor = if (dialogState.value.first == OrderAction.CANCEL) {
                errorRed
            } else {
                blue15
            },
            description = when (dialogState.value.first) {
                OrderAction.BACK -> ""
                OrderAction.REVIEW, OrderAction.ERROR_UPLOADING_PAYMENT -> ""
                OrderAction.PLACE_ORDER_PAYMENT -> ""
                OrderAction.VIEW_PAYMENT -> ""
                OrderAction.PLACE_ORDER_ADDRESS -> ""
                OrderAction.PLACE_ORDER_PRESCRIPTION -> ""
                OrderAction.NULL -> ""
                OrderAction.REORDER -> stringResource(R.string.all_items_will_be_added_to_your_kart_where_you_can_add_more_items_or_proceed_to_checkout_right_away)
                OrderAction.ADD_MORE -> stringResource(R.string.place_order_description)
                // Shows the order's soNo on a second line, while the cancel call itself uses soID.
                OrderAction.CANCEL -> "Are you sure to cancel this order? \nOrder No. ${dialogState.value.third.soNo}"
            },
            positiveText = when (dialogState.value.first) {
                OrderAction.BACK -> ""
                OrderAction.REVIEW, OrderAction.ERROR_UPLOADING_PAYMENT -> ""
                OrderAction.PLACE_ORDER_PAYMENT -> ""
                OrderAction.VIEW_PAYMENT -> ""
                OrderAction.PLACE_ORDER_ADDRESS -> ""
                OrderAction.PLACE_ORDER_PRESCRIPTION -> ""
                OrderAction.NULL -> ""
                OrderAction.REORDER -> stringResource(R.string.yes_continue)
                OrderAction.ADD_MORE -> stringResource(R.string.proceed)
                OrderAction.CANCEL -> stringResource(R.string.yes_cancel_it)
            },
            negativeText = when (dialogState.value.first) {
                OrderAction.BACK -> ""
                OrderAction.REVIEW, OrderAction.ERROR_UPLOADING_PAYMENT -> ""
                OrderAction.PLACE_ORDER_PAYMENT -> ""
                OrderAction.VIEW_PAYMENT -> ""
                OrderAction.PLACE_ORDER_ADDRESS -> ""
                OrderAction.PLACE_ORDER_PRESCRIPTION -> ""
                OrderAction.NULL -> ""
                OrderAction.REORDER -> stringResource(R.string.no_thanks)
                OrderAction.ADD_MORE -> stringResource(R.string.no_thanks)
                OrderAction.CANCEL -> stringResource(R.string.no_thanks)
            },
            imageResourceId = when (dialogState.value.first) {
                OrderAction.BACK -> 0
                OrderAction.REVIEW, OrderAction.ERROR_UPLOADING_PAYMENT -> 0
                OrderAction.PLACE_ORDER_PAYMENT -> 0
                OrderAction.VIEW_PAYMENT -> 0
                OrderAction.PLACE_ORDER_ADDRESS -> 0
                OrderAction.PLACE_ORDER_PRESCRIPTION -> 0
                OrderAction.NULL -> 0
                OrderAction.REORDER -> R.drawable.reorder
                OrderAction.ADD_MORE -> R.drawable.ic_checkout_icon
                OrderAction.CANCEL -> R.drawable.ic_sure_to_delete
            }
        ) { userAction ->
            when (userAction) {
                // Dispatches on the action that opened the dialog.
                UserAction.Positive -> {
                    when (dialogState.value.first) {
                        OrderAction.BACK,
                        OrderAction.REVIEW,
                        OrderAction.ERROR_UPLOADING_PAYMENT,
                        OrderAction.PLACE_ORDER_PAYMENT,
                        OrderAction.VIEW_PAYMENT,
                        OrderAction.PLACE_ORDER_ADDRESS,
                        OrderAction.PLACE_ORDER_PRESCRIPTION,
                        OrderAction.NULL -> {
                            dialogState.value = Triple(OrderAction.NULL, false, Order())
                        }

                        OrderAction.REORDER -> {
                            // Calls the view model only when soID is non-null. Either way the
                            // dialog closes at once, and the outcome arrives through the
                            // reOrderUIState effect.
                            dialogState.value.third.soID?.let {
                                screenViewModel.reOrder(
                                    soID = it
                                )
                            }
                            dialogState.value = Triple(OrderAction.NULL, false, Order())
                        }

                        OrderAction.ADD_MORE -> {
                            // Same pattern as reorder: skipped when soID is null, and the dialog
                            // closes before the result comes back.
                            dialogState.value.third.soID?.let {
                                screenViewModel.addMoreItems(
                                    soID = it
                                )
                            }
                            dialogState.value = Triple(OrderAction.NULL, false, Order())
                        }

                        OrderAction.CANCEL -> {
                            // A null soID is sent as "". The dialog is not reset here; it stays
                            // open until the cancel Success branch closes it.
                            homeViewModel.cancelOrder(
                                soID = dialogState.value.third.soID ?: ""
                            )
                        }
                    }
                }

                UserAction.Negative -> {
                    dialogState.value = Triple(OrderAction.NULL, false, Order())
                }

                else -> {
                    dialogState.value = Triple(OrderAction.NULL, false, Order())
                }
            }
        }
    }
    // pullRefresh sits on the outer Box, so the pull gesture works over the shimmer, the list and
    // the empty view alike.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopCenter
    ) {
        if (isLoading.value) {
            OrderShimmer()
        } else {
            if (ordersList.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys come from each order's hashCode rather than its position, so removing a
                    // cancelled order does not shift the other items' keys.
                    items(
                        count = ordersList.size,
                        key = { index ->
                            ordersList[index].hashCode()
                        }
                    ) { index ->
                        OrderItemCard(
                            items = ordersList,
                            context = context,
                            dialogState = dialogState,
                            orderSelected = orderSelected,
                            newHomeViewModel = screenViewModel
                        )(this, index)
                    }
                }
            } else {
                NoOrders {
                    // From the empty view, BACK is reported with no order id.
                    orderSelected(Pair(OrderAction.BACK, null))
                }
            }
        }
        // Follows homeViewModel's refreshing flag, and scale lets it grow in while it is pulled.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.size(40.dp),
            backgroundColor = white,
            contentColor = primaryBlue,
            scale = true
        )
    }
}
