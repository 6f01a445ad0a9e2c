/*
 * Shows the cart items whose ordered quantity cannot be fully met, so the user can remove items or
 * accept the available quantities and go on to checkout. The screen collects three flows from
 * HomeViewModel. The availability-check result fills a local product list, the cart-update result
 * removes deleted items from that list, and the apply result hands the returned products to
 * moveToCheckout. Two dialogs handle removal: one confirms deleting a single item, and the other
 * blocks the update until every item with no stock on hand is deleted.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.model.Product
import com.calrerio.app.state.CartUpdateState
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.components.showSnackBarWithDismiss
import com.calrerio.app.ui.theme.grey29

/**
 * cancel is wired both to the Cancel button and to the empty-state continue action, so leaving the
 * screen goes through one callback.
 */
@Composable
fun AvailabilityCheckScreen(
    homeViewModel: HomeViewModel,
    cancel: () -> Unit, moveToCheckout: (List<Product>) -> Unit
) {

    val coroutineScope = rememberCoroutineScope()
    val snackBarHostState = LocalSnackBarHostState.current

    // The availability-check effect and the apply effect both write this flag, so the button
    // spinner follows whichever of the two states changed last.
    val isLoading = remember {
        mutableStateOf(false)
    }

    val checkAvailabilityUIState =
        homeViewModel.checkAvailabilityUIState.collectAsStateWithLifecycle()

    val availabilityApplyUIState =
        homeViewModel.availabilityApplyUIState.collectAsStateWithLifecycle()

    // This flow starts as null, so on first composition the effect below falls into its else
    // branch and does nothing.
    val cartUpdateUIState =
        homeViewModel.cartUpdateUIState.collectAsStateWithLifecycle(initialValue = null)

    // The pair holds the product to confirm and whether the dialog is visible. When the dialog is
    // hidden, a blank Product() fills the first slot.
    val dialogState = remember { mutableStateOf(Product() to false) }

    // Holds the out-of-stock products found by the update button, paired with the visibility flag
    // of the blocking dialog.
    val removeBlankProductDialogState = remember { mutableStateOf(listOf<Product>() to false) }

    // Local copy of the product list. A check Success refills it, and a cart-update Success
    // removes items from it. When it is empty, the empty-state screen is shown instead.
    val productList = remember {
        mutableStateListOf<Product>()
    }

    val context = LocalContext.current

    if (dialogState.value.second) {
        val product = dialogState.value.first
        // In this dialog the positive button keeps the item and the negative button removes it.
        // Any button press hides the dialog by resetting the state to a blank product.
        ConfirmationDialog(
            remember { mutableStateOf(dialogState.value.second) },
            title = product.displayName ?: "",
            description = stringResource(id = R.string.do_you_want_to_remove_this_item),
            positiveText = stringResource(id = R.string.no_keep_it),
            negativeText = stringResource(id = R.string.yes_remove_it),
            imageResourceId = R.drawable.ic_sure_to_delete, buttonClick = {
                dialogState.value = Product() to false
                if (it == UserAction.Negative) {
                    // The product is deleted only through the view model. It leaves productList
                    // later, when the matching CartUpdateState.Success arrives.
                    homeViewModel.deleteCartProduct(product)
                }
            }
        )
    }

    if (removeBlankProductDialogState.value.second) {

        val products = removeBlankProductDialogState.value.first

        // Builds the title from the product names. For items A and B the buffer holds "A,\nB,\n".
        // trimEnd drops the last newline and removeSuffix drops the final comma, which gives
        // "A,\nB".
        val emptyStringBuffer = StringBuffer()
        products.forEach {
            emptyStringBuffer.append("${it.displayName},\n")
        }

        ConfirmationDialog(
            remember { mutableStateOf(removeBlankProductDialogState.value.second) },
            title = emptyStringBuffer.toString().trimEnd().toString().removeSuffix(","),
            description = stringResource(id = R.string.these_items_are_out_the_stock_please_remove_them),
            positiveText = stringResource(id = R.string.remove_these_items),
            negativeText = "",
            imageResourceId = R.drawable.ic_sure_to_delete,
            showNegative = false,
            buttonClick = {
                if (it == UserAction.Positive) {
                    // The dialog is hidden before the deletions start. Each deleteCartProduct call
                    // can emit its own cart-update state, and each Success prunes one product.
                    removeBlankProductDialogState.value = emptyList<Product>() to false
                    products.forEach { product -> homeViewModel.deleteCartProduct(product) }
                }
            }
        )
    }

    // Runs again for every new cart-update state value. Loading is ignored, and an Error only
    // shows a snackbar.
    LaunchedEffect(cartUpdateUIState.value) {
        when (val state = cartUpdateUIState.value) {

            is CartUpdateState.Error -> {
                snackBarHostState.showSnackBarWithDismiss(coroutineScope, state.message)
            }

            is CartUpdateState.Loading -> {


            }

            is CartUpdateState.Success -> {
                // Removes every entry whose prodID equals the deleted product's prodID, so the
                // list shrinks without a new availability check.
                productList.removeIf { it.prodID == state.product?.prodID }
            }

            else -> {}
        }
    }

    // Maps the availability-check state onto the spinner flag and the local list. Any state other
    // than Loading clears the spinner.
    LaunchedEffect(checkAvailabilityUIState.value) {
        when (val state = checkAvailabilityUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                snackBarHostState.showSnackBarWithDismiss(coroutineScope, state.message)
            }

            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                val products = state.data
                // Clearing the list before adding keeps a repeated check from duplicating entries.
                productList.clear()
                productList.addAll(products)
            }

            else -> {
                isLoading.value = false
            }
        }
    }

    // Runs once for each distinct apply state. On Success the products the view model returns go
    // straight to checkout.
    LaunchedEffect(availabilityApplyUIState.value) {
        when (val state = availabilityApplyUIState.value) {
            is UIState.Error -> {
                isLoading.value = false
                snackBarHostState.showSnackBarWithDismiss(coroutineScope, state.message)
            }

            is UIState.Idle -> {
                isLoading.value = false
            }

            is UIState.Loading -> {
                isLoading.value = true
            }

            is UIState.Success -> {
                isLoading.value = false
                val products = state.data
                // moveToCheckout gets state.data, the list the apply call returned, not the local
                // productList.
                moveToCheckout(products)
            }
        }
    }

    CardSurface {

        // The list is empty before the first check Success and after every item has been deleted.
        // In both cases the empty-state screen shows.
        if (productList.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // weight(1F) lets the list take all the leftover height, which keeps the buttons
                // pinned beneath it.
                LazyColumn(
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    availabilityProductItems(productList, dialogState)
                }

                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The spinner shows while either the check or the apply is loading.
                    RoundedButtonWithProgress(
                        Modifier.fillMaxWidth(),
                        stringResource(id = R.string.update_my_kart_),
                        isLoading.value,
                        applyClick = {
                            // Out-of-stock items must be removed before the kart can be updated
                            val unavailableProducts = productList.filter { (it.qtyOnHand ?: 0) <= 0 }
                            if (unavailableProducts.isNotEmpty()) {
                                // A null qtyOnHand counts as 0. For example, an item with
                                // qtyOnHand 0 or null opens the blocking dialog, while one with
                                // qtyOnHand 3 passes. availabilityApply runs only when no item is
                                // caught.
                                removeBlankProductDialogState.value = unavailableProducts to true
                            } else {
                                homeViewModel.availabilityApply()
                            }
                        }
                    )

                    // Cancel ignores the loading state and leaves the screen at once through the
                    // caller's callback.
                    WhiteRoundedButton(
                        Modifier.fillMaxWidth(),
                        stringResource(R.string.cancel), applyClick = { cancel() }
                    )
                }
            }
        } else {
            EmptyKartScreen(
                stringResource(id = R.string.no_data_to_update),
                continueShopping = { cancel() }
            )
        }
    }
}

/**
 * Adds one explanatory header item and then one row per product. The delete icon in each row sends
 * that product into the screen's confirmation dialog state.
 */
private fun LazyListScope.availabilityProductItems(
    productList: List<Product>,
    dialogState: MutableState<Pair<Product, Boolean>>
) {
    item {
        Text(
            text = stringResource(id = R.string.sorry_update_cart) + " " +
                    stringResource(id = R.string.accept_the_available_quantity_by_clicking_the_update_my_kart_button),
            color = grey29,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
        )
    }
    // Rows are built by index from the list passed in, so they update when the screen's state list
    // changes.
    items(productList.size) { index ->
        val product = productList[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = product.displayName.orEmpty(),
                    color = grey29,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
                )
                // Shows orderQty against qtySuggested, with 0 in place of either value when it is
                // null.
                Text(
                    text = "Ordered: ${product.orderQty ?: 0}   Available: ${product.qtySuggested ?: 0}",
                    color = grey29,
                    style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
                )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_delete_icon),
                contentDescription = stringResource(id = R.string.remove),
                modifier = Modifier.clickable { dialogState.value = product to true }
            )
        }
    }
}
