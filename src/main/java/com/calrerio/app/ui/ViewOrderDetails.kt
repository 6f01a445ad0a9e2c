/*
 * Shows one order's details and lets the user act on it. The order is loaded once when the screen
 * enters composition and again on pull-to-refresh. Each successful load is copied into local
 * snapshot state: header, address, products and prescriptions. Separate effects watch the view
 * model's cancel, reorder, add-more, upload and remove-prescription states; they set the shared
 * loading flag and pass results to `orderSelected`. `cancelDialog` is handed to the list content
 * with the rest of the state, and whenever its second element is true a confirmation dialog is
 * shown whose positive button calls the view model.
 */
package com.calrerio.app.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.getRealPath
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.model.ViewDetailsProduct
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.ErrorRed
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.White
import com.calrerio.app.util.showToast
import kotlinx.coroutines.launch
import java.io.File

/**
 * `soID` keys the details load, the refresh and the prescription upload. `orderSelected` receives
 * an action with a string: the header's payment ID after a cancel, or the string returned by the
 * view model after a reorder or add-more.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ViewOrderDetailsScreen(
    soID: String,
    homeViewModel: HomeViewModel,
    navigate: () -> Unit,
    orderSelected: (Pair<OrderAction, String>) -> Unit,
    showImage: (String) -> Unit
) {
    val snackBarHostState = LocalSnackBarHostState.current
    // Shared loading flag; the cancel, reorder, add-more and remove-prescription effects below
    // each write it as their state changes.
    val isApiCalling = LocalIsLoading.current

    val scope = rememberCoroutineScope()

    /**
     * Order details state collected from the view model.
     * */
    val getOrderDetail =
        homeViewModel.viewMyOrderUIState.collectAsStateWithLifecycle()

    /**
     * To store the response received after calling the service.
     * */
    val listOfOrdersHeader = remember {
        // Stays null until the first successful load; the cancel-success branch reads its
        // `paymentID` from here.
        mutableStateOf<ViewDetailsHeader?>(null)
    }
    val address = remember {
        mutableStateOf<Address?>(null)
    }
    val context = LocalContext.current

    // Replaced as a whole on each successful load that carries `recordDetails`; a null
    // `recordDetails` keeps the previous products.
    val ordersList: SnapshotStateList<ViewDetailsProduct> = remember {
        mutableStateListOf()
    }

    // Filled from the order load, appended to by uploads and trimmed by removals, so all three
    // effects edit this one list.
    val uploadedPrescriptions: SnapshotStateList<UploadPrescriptionResponse> = remember {
        mutableStateListOf()
    }

    // Holds the pending action, whether the dialog is visible, and the header the action applies
    // to. Resetting it to `NULL`, `false` and an empty header closes the dialog.
    val cancelDialog =
        remember { mutableStateOf(Triple(OrderAction.NULL, false, ViewDetailsHeader())) }

    val orderViewIsRefreshing by homeViewModel.orderViewIsRefreshing.collectAsStateWithLifecycle()
    // Gives the list content a `State` that always reads the latest refresh flag, rather than the
    // value captured when the content lambda was built.
    val isRefreshingState = rememberUpdatedState(orderViewIsRefreshing)
    // The indicator follows the view model's flag, and a pull reloads the same order by `soID`.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = orderViewIsRefreshing,
        onRefresh = { homeViewModel.viewMyOrder(soID) }
    )

    // With a `Unit` key this runs once per entry into composition, so recompositions do not reload
    // the order.
    LaunchedEffect(key1 = Unit) {
        homeViewModel.viewMyOrder(soID)
    }

    // Keyed on the emitted state, so each new value cancels the running block and starts it again
    // with that value.
    LaunchedEffect(key1 = getOrderDetail.value) {

        when (val result = getOrderDetail.value
        ) {
            is UIState.Idle -> {}

            is UIState.Loading -> {}

            is UIState.Error -> {
                // The snackbar runs in the screen's scope rather than the effect's, so the next
                // state change, which restarts this effect, does not dismiss it.
                scope.launch {
                    snackBarHostState.showSnackbar(result.message)
                }
            }

            is UIState.Success -> {
                // The header and address are overwritten even when the response gives null for
                // them, unlike the two lists below.
                listOfOrdersHeader.value = result.data.recordHeader
                address.value = result.data.address
                result.data.recordDetails?.let {
                    ordersList.clear()
                    ordersList.addAll(it)
                }
                result.data.prescriptions?.let {
                    uploadedPrescriptions.clear()
                    uploadedPrescriptions.addAll(it)
                }
            }
        }
    }

    // Starts as `Idle`, so the first pass only clears the loading flag.
    val cancelOrderResponse by homeViewModel.cancelOrderUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    LaunchedEffect(key1 = cancelOrderResponse) {

        when (cancelOrderResponse) {
            is UIState.Error -> {
                isApiCalling.value = false
                snackBarHostState.showSnackbar((cancelOrderResponse as UIState.Error).message)
            }

            is UIState.Idle -> {
                isApiCalling.value = false
            }

            is UIState.Loading -> {
                isApiCalling.value = false
            }

            is UIState.Success -> {
                isApiCalling.value = false
                // Closes the dialog. The cancel confirmation leaves the dialog open, so it stays
                // visible until this success arrives; after an error it stays open.
                cancelDialog.value = Triple(OrderAction.NULL, false, ViewDetailsHeader())
                // `toString()` on a nullable value gives the text "null" when either the header or
                // its `paymentID` is missing.
                orderSelected(Pair(OrderAction.CANCEL, listOfOrdersHeader.value?.paymentID.toString()))
                showToast(context, context.getString(R.string.order_cancelled_successfully))
            }
        }
    }

    val reOrderResponse by homeViewModel.reOrderUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    LaunchedEffect(key1 = reOrderResponse) {

        when (reOrderResponse) {
            is UIState.Error -> {
                isApiCalling.value = false
                snackBarHostState.showSnackbar((reOrderResponse as UIState.Error).message)
            }

            is UIState.Idle -> {
                isApiCalling.value = false
            }

            is UIState.Loading -> {
                isApiCalling.value = true
            }

            is UIState.Success -> {
                isApiCalling.value = false
                // The successful reorder carries a string, which is forwarded unchanged with the
                // `REORDER` action.
                orderSelected(Pair(OrderAction.REORDER, (reOrderResponse as UIState.Success<String>).data))
            }
        }
    }

    val addMoreItemsResponse by homeViewModel.addMoreItemsUIState.collectAsStateWithLifecycle(initialValue = UIState.Idle)

    LaunchedEffect(key1 = addMoreItemsResponse) {
        when (addMoreItemsResponse) {
            is UIState.Error -> {
                isApiCalling.value = false
                snackBarHostState.showSnackbar((addMoreItemsResponse as UIState.Error).message)
            }

            // `Idle` and `Loading` are matched by equality here but by type in the other effects;
            // both forms pick the same branch.
            UIState.Idle -> {
                isApiCalling.value = false
            }

            UIState.Loading -> {
                isApiCalling.value = true
            }

            is UIState.Success -> {
                isApiCalling.value = false
                orderSelected(Pair(OrderAction.ADD_MORE, (addMoreItemsResponse as UIState.Success<String>).data))
            }
        }
    }

    val uploadPrescriptionsResponse by homeViewModel.uploadPrescriptionsUIState.collectAsStateWithLifecycle()

    LaunchedEffect(key1 = uploadPrescriptionsResponse) {
        when (uploadPrescriptionsResponse) {
            is UIState.Success -> {
                // Appends without clearing, so earlier prescriptions stay. Because the effect is
                // keyed on the state, one success value is added only once per emission.
                uploadedPrescriptions.addAll((uploadPrescriptionsResponse as UIState.Success).data)
            }

            else -> {}
        }
    }

    val removePrescriptionResponse by homeViewModel.removePrescriptionUIState.collectAsStateWithLifecycle()

    LaunchedEffect(key1 = removePrescriptionResponse) {
        when (removePrescriptionResponse) {
            is UIState.Success -> {
                isApiCalling.value = false
                // Which entries are dropped is decided by `isSameRemovedPrescription`, called with
                // the whole response and each entry.
                uploadedPrescriptions.removeIf {
                    isSameRemovedPrescription(removePrescriptionResponse, it)
                }
            }

            is UIState.Error -> {
                isApiCalling.value = false
            }

            is UIState.Idle -> {
                isApiCalling.value = false
            }

            is UIState.Loading -> {
                isApiCalling.value = true
            }
        }
    }

    // Create a mutable state to store the selected images
    val selectedImages = remember { mutableStateListOf<File>() }
    // A null or empty result leaves the previous selection in place and requests nothing. A
    // non-empty result replaces it, and the upload is then requested with it, keyed to this order.
    val photoPicker =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.GetMultipleContents()
        ) { uris: List<Uri>? ->
            uris?.takeIf { it.isNotEmpty() }?.let {
                // Clear existing selected images
                selectedImages.clear()

                // Add newly selected images
                selectedImages.addAll(uris.map { uri -> File(uri.getRealPath(context).toString()) })
                // The same state list is passed along, so it is cleared and refilled by the next
                // non-empty pick.
                homeViewModel.uploadPrescriptions(
                    soID,
                    selectedImages
                )
            }
        }

    /**
     * To show the dialog while user trying to either add more items or repeat the order.
     * */
    if (cancelDialog.value.second) {
        // The dialog's title, text, buttons and image are each chosen from the pending action;
        // `NULL` and any other value give empty text and image 0.
        val dialogTitleText = when (cancelDialog.value.first) {
            OrderAction.NULL -> ""
            OrderAction.CANCEL -> stringResource(R.string.cancel_order)
            OrderAction.REORDER -> "Reorder These Items"
            OrderAction.ADD_MORE -> stringResource(R.string.reminders)
            else -> ""
        }
        // Red only for cancel; reorder and add-more both use blue.
        val dialogTitleColor =
            if (cancelDialog.value.first == OrderAction.CANCEL) ErrorRed else Blue15
        // Resolved on every pass while the dialog is shown, though it is used only as the reorder
        // description.
        val s =
            stringResource(R.string.all_items_will_be_added_to_your_kart_where_you_can_add_more_items_or_proceed_to_checkout_right_away)
        val dialogTextContent1 = when (cancelDialog.value.first) {
            OrderAction.NULL -> ""
            OrderAction.CANCEL -> "Are you sure to cancel this order? \nOrder No. ${cancelDialog.value.third.soNo}"
            OrderAction.REORDER -> s
            OrderAction.ADD_MORE -> stringResource(R.string.place_order_description)
            else -> ""
        }

        val dialogButtonText1 = when (cancelDialog.value.first) {
            OrderAction.NULL -> ""
            OrderAction.CANCEL -> stringResource(R.string.yes_cancel_it)
            OrderAction.REORDER -> stringResource(R.string.yes_continue)
            OrderAction.ADD_MORE -> "Proceed"
            else -> ""
        }

        val dialogButtonText2 = when (cancelDialog.value.first) {
            OrderAction.NULL -> ""
            OrderAction.CANCEL, OrderAction.REORDER, OrderAction.ADD_MORE -> stringResource(R.string.no_thanks)
            else -> ""
        }

        val dialogImage = when (cancelDialog.value.first) {
            OrderAction.NULL -> 0
            OrderAction.CANCEL -> R.drawable.ic_sure_to_delete
            OrderAction.REORDER -> R.drawable.reorder
            OrderAction.ADD_MORE -> R.drawable.ic_checkout_icon
            else -> 0
        }

        // Remembered inside this conditional block, so it is discarded when the dialog closes and
        // starts again from `true` each time the dialog reopens.
        val showDialog = remember { mutableStateOf(cancelDialog.value.second) }

        /**
         * It will show the confirmation dialog.
         * */
        ConfirmationDialog(
            dialogState = showDialog,
            title = dialogTitleText,
            titleColor = dialogTitleColor,
            description = dialogTextContent1,
            positiveText = dialogButtonText1,
            negativeText = dialogButtonText2,
            imageResourceId = dialogImage,
            buttonClick = { action ->

                when (action) {
                    // On a positive press, the request made depends on the pending action, and the
                    // dialog state may or may not be reset.
                    UserAction.Positive -> {
                        when (cancelDialog.value.first) {
                            OrderAction.NULL -> {
                                cancelDialog.value =
                                    Triple(OrderAction.NULL, false, ViewDetailsHeader())
                            }

                            // Sends an empty ID when the header has none. The dialog is not reset
                            // here; the cancel-success effect closes it.
                            OrderAction.CANCEL -> {
                                homeViewModel.cancelOrder((cancelDialog.value.third.soID ?: ""))
                            }

                            // Closes the dialog straight away, whether or not a request was sent;
                            // a missing `soID` sends nothing.
                            OrderAction.REORDER -> {
                                cancelDialog.value.third.soID?.let {
                                    homeViewModel.reOrder(it)
                                }
                                cancelDialog.value =
                                    Triple(OrderAction.NULL, false, ViewDetailsHeader())
                            }

                            // Works like reorder: a request is sent only when `soID` is present,
                            // and the dialog is reset in either case.
                            OrderAction.ADD_MORE -> {
                                cancelDialog.value.third.soID?.let {
                                    homeViewModel.addMoreItems(it)
                                }
                                cancelDialog.value =
                                    Triple(OrderAction.NULL, false, ViewDetailsHeader())
                            }

                            else -> {}
                        }
                    }

                    else -> {
                        // Any action other than positive closes the dialog without calling the
                        // view model.
                        cancelDialog.value =
                            Triple(OrderAction.NULL, false, ViewDetailsHeader())
                    }
                }

            }
        )
    }

    CardSurface {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopCenter
        ) {
            LazyColumn(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),

                verticalArrangement = Arrangement.spacedBy(10.dp),

                ) {
                // `ViewOrderDetailsLazyContent` returns a function, which is then applied to this
                // `LazyListScope` to add the list items. It receives the shared state holders
                // themselves, so it reads and may change the same state as this screen.
                ViewOrderDetailsLazyContent(uploadedPrescriptions, ordersList, isRefreshingState, listOfOrdersHeader,
                    address, context, showImage, homeViewModel, soID, photoPicker, orderSelected, cancelDialog, navigate)(this)
            }

            // Declared after the list, so within the top-centred `Box` it draws above the list
            // content.
            PullRefreshIndicator(
                refreshing = orderViewIsRefreshing,
                state = pullRefreshState,
                modifier = Modifier.size(40.dp),
                backgroundColor = White,
                contentColor = PrimaryBlue,
                scale = true
            )
        }
    }
}
