/*
 * Renders the shopping cart from HomeViewModel flows and drives checkout through a chain of
 * view-model calls and collected UI states. MyKartScreen collects the cart list, an availability
 * check, a points result and a checkout result, and reacts to each in its own LaunchedEffect by
 * updating local flags, showing snackbars or calling the navigation lambdas. Pressing the checkout
 * button sets a flag and requests the availability check. A successful result opens a confirmation
 * dialog, whose positive choice either calls checkout on the view model or navigates with the
 * available products. Cart rows come from KartUI and ItemCounter, which hand a chosen product back
 * up for a removal confirmation before deleteCartProduct runs.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.FitImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.model.CheckoutResponse
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.Grey29
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.TextDarkBlue
import com.calrerio.app.ui.theme.White
import com.calrerio.app.ui.theme.Yellow100
import com.calrerio.app.util.getCurrencyAmount

/**
 * Shows the cart list, points and subtotal, and owns the checkout and item-removal dialogs.
 * Navigation is handed to the caller's lambdas: moveToCheckout receives the products returned by
 * the availability check, moveToPrescription runs when the checkout response is flagged for it,
 * and navigateToLogin runs when the availability flow emits Idle. continueShopping and navigate
 * are passed down to the empty state and the list.
 */
@Composable
fun MyKartScreen(
    homeViewModel: HomeViewModel,
    moveToCheckout: (List<Product>) -> Unit,
    moveToPrescription: () -> Unit,
    navigateToLogin: () -> Unit,
    continueShopping:()->Unit,
    navigate:(product:Product)->Unit){
    // Set when the checkout button is pressed and cleared on the next successful availability
    // result. Only while it is set can that result open the checkout confirmation.
    val openDialog = remember { mutableStateOf(false) }
    // Controls whether the checkout confirmation dialog shows, and is passed into
    // ConfirmationDialog as well.
    val dialogState = remember { mutableStateOf(false) }
    val snackState = LocalSnackBarHostState.current
    // Drives the progress state of the checkout button. Both the availability flow and the points
    // flow write it.
    var isLoading by remember { mutableStateOf(false) }
    // Screen-wide loading flag from a composition local. Only the checkout-result flow below
    // writes it, separately from the button's isLoading.
    val centerIsLoading = LocalIsLoading.current
    val dbCartState by homeViewModel.getCartUIState.collectAsStateWithLifecycle()
    // Starts as null, which matches none of the is-branches below and falls to else, clearing
    // isLoading.
    val cartAvailableState by homeViewModel.checkAvailabilityUIState.collectAsStateWithLifecycle(initialValue = null)
    val getKartState by homeViewModel.getKartUIState.collectAsStateWithLifecycle()
    // Shown with two decimals in the points badge.
    var pointsEarned by remember { mutableDoubleStateOf(0.0) }
    // First holds the product awaiting removal, and second says whether the removal dialog is
    // showing. The placeholder Product() pairs with false when nothing is pending.
    val removeItemDialogState = remember { mutableStateOf<Pair<Product,Boolean>>(Pair(Product(),false))}
    val context = LocalContext.current
    // Filled from the last successful availability result and passed to moveToCheckout, so
    // checkout navigation uses this list rather than dbCartState.
    val cartAvailableProductsList = remember{ mutableStateListOf<Product>() }
    // Restarts on every new availability value, which cancels any snackbar still suspended from
    // the previous value.
    LaunchedEffect(cartAvailableState) {
        when(cartAvailableState){
            is UIState.Idle -> {
                // Navigation happens before the reset, so the login route is taken for this Idle
                // value even though the flow is reset right after.
                navigateToLogin()
                homeViewModel.resetAvailabilityState()
            }
            is UIState.Error ->{
                isLoading = false
                val errorMessage = (cartAvailableState as UIState.Error).message
                // Dismissing the current snackbar first means the new error replaces it instead of
                // waiting behind it.
                snackState.currentSnackbarData?.dismiss()
                snackState.showSnackbar(errorMessage)
            }
            is UIState.Loading -> {
                isLoading = true
            }
            is UIState.Success -> {
                isLoading = false
                // Clearing before adding replaces the whole list with the response, so products
                // from an earlier check never linger.
                cartAvailableProductsList.clear()
                cartAvailableProductsList.addAll((cartAvailableState as UIState.Success<List<Product>>).data)
                // Only the assignment below depends on this condition. openDialog is cleared on
                // every success, so a later success without a new button press cannot reopen the
                // dialog.
                if(dbCartState.isNotEmpty() && openDialog.value)
                dialogState.value = true
                openDialog.value = false
            }
            else -> {
                isLoading = false
            }

        }

    }

    // Restarts for each new value of getKartUIState. Idle and unmatched values change nothing.
    LaunchedEffect(getKartState) {
        when(getKartState){
            is UIState.Idle -> {

            }
            is UIState.Error ->{
                isLoading = false
                val errorMessage = (getKartState as UIState.Error).message
                snackState.currentSnackbarData?.dismiss()
                snackState.showSnackbar(errorMessage)
            }
            is UIState.Loading -> {
                isLoading = true
            }
            is UIState.Success -> {
               isLoading = false
               // The string payload is parsed as a double, with 0.0 when it is not numeric. For
               // example, "12.5" yields 12.5 and "n/a" yields 0.0.
               pointsEarned = (getKartState as UIState.Success<String>).data.toDoubleOrNull() ?:0.0
            }
            else -> {

            }

        }

    }
    // Keyed on Unit, so updateCart runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit){
        homeViewModel.updateCart()
    }
        // Composed only while dialogState is true.
        if(dialogState.value)
        ConfirmationDialog(dialogState, stringResource(R.string.proceed_to_checkout)+"?", description = stringResource(
            R.string.shopping_cart_clear_message), positiveText = stringResource(
            R.string.proceed_to_checkout), negativeText = stringResource(
            R.string.continue_shopping), imageResourceId = R.drawable.ic_checkout_icon, buttonClick = {
            if(it==UserAction.Positive){
                dialogState.value = false
                // An empty availability list sends checkout to the view model, whose result
                // arrives through moveToCheckoutUiState below. Otherwise the screen navigates
                // straight to checkout with the available products.
                if(cartAvailableProductsList.isEmpty())
                homeViewModel.checkout()
                else moveToCheckout(cartAvailableProductsList)
            }
        })
     // Collects the result of homeViewModel.checkout(). Loading sets the central loading flag, and
     // every other state clears it.
     val moveToCheckoutUiState by homeViewModel.moveToCheckoutUiState
        .collectAsStateWithLifecycle()
    LaunchedEffect(moveToCheckoutUiState){
        when(moveToCheckoutUiState){
            is UIState.Idle -> {
                centerIsLoading.value = false
            }
            is UIState.Error -> {
                centerIsLoading.value = false
                val errorMessage = (moveToCheckoutUiState as UIState.Error).message
                snackState.currentSnackbarData?.dismiss()
                snackState.showSnackbar(errorMessage)
                // Runs only after showSnackbar returns, which suspends until the snackbar is
                // dismissed or times out.
                homeViewModel.resetMoveToCheckoutState()
            }
            is UIState.Loading -> {
                centerIsLoading.value = true
            }
            is UIState.Success -> {
                centerIsLoading.value = false
              val orderResponse = (moveToCheckoutUiState as UIState.Success<CheckoutResponse>).data
                // Compared as a string, so only exactly "1" routes to prescription. A null
                // recordHeader or any other value goes to checkout with the available products.
                if(orderResponse.recordHeader?.withPrescription == "1"){
                    moveToPrescription()
                }
                else
                moveToCheckout(cartAvailableProductsList)
                // Called after either navigation, so the consumed result is cleared through the
                // view model.
                homeViewModel.resetMoveToCheckoutState()
            }
        }

    }

    if(removeItemDialogState.value.second) {
        // The product is captured before the dialog state is reset by the action
        val product = removeItemDialogState.value.first
        // The remembered state starts true because this block only composes when second is true.
        // Positive text is the keep option and negative is the remove option, so deletion runs on
        // Negative. Any choice resets the pending pair, which removes the dialog from composition.
        ConfirmationDialog(remember { mutableStateOf(removeItemDialogState.value.second) }, product.displayName?:"", description = stringResource(
            R.string.do_you_want_to_remove_this_item), positiveText = stringResource(
            R.string.no_keep_it), negativeText = stringResource(
            R.string.yes_remove_it), imageResourceId = R.drawable.ic_sure_to_delete, buttonClick = {
            removeItemDialogState.value = Pair(Product(),false)
            if(it==UserAction.Negative){
                homeViewModel.deleteCartProduct(product)
            }
        })
    }

    // The upper column takes all space left by the subtotal row through weight(1f) and scrolls on
    // its own. This keeps the subtotal and the checkout button fixed at the bottom.
    CardSurface{
            Column {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())) {
                    Row(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Counts cart entries, not units. Two entries of three units each show "2
                        // item(s)".
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .padding(8.dp),
                            text = "${dbCartState.size} item(s)",
                            color = Grey29,
                            fontWeight = FontWeight.Normal,
                            style = MaterialTheme.typography.body1.copy(
                                fontSize = 14.sp
                            )
                        )
                        // Recomputed from the cart on every composition of this row as points per
                        // unit times localCartQty, where unparsable points or a null quantity
                        // count as 0. For example, entries ("2.5", qty 3) and ("1", qty null) give
                        // 7.5 + 0 = 7.5, shown as "7.50".
                        pointsEarned = dbCartState.sumOf { (it.ckPoints?.toDoubleOrNull() ?: 0.0) * (it.localCartQty ?:0) }
                        Row(
                            modifier = Modifier
                                .background(Yellow100, RoundedCornerShape(32.dp))
                                .padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = null,
                            )
                            Text(
                                text = "Points to earn",
                                color = Blue15,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.body1.copy(
                                    fontSize = 14.sp
                                )
                            )
                            // String.format uses the default locale, so the decimal separator
                            // follows the device settings.
                            Text(
                                text = String.format("%.2f",pointsEarned),
                                color = PrimaryBlue,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.body1.copy(
                                    fontSize = 14.sp
                                )
                            )

                        }
                    }
                    Divider(
                        modifier = Modifier
                            .height(0.5.dp),
                        color = DividerGray,
                    )

                    // KartUI is composed only for a non-empty cart, so its first-item lookup has
                    // an element here.
                    if(dbCartState.isNotEmpty())
                        KartUI(
                            dbCartState, homeViewModel, removeItemDialogState,
                            navigate={ product->
                                navigate(product)
                            }
                        )
                    else Box(modifier=Modifier.weight(1f), contentAlignment = Alignment.TopStart){
                        // Shown inside a weighted Box in place of the list. Its button calls
                        // continueShopping.
                        EmptyKartScreen(
                            stringResource(R.string.your_kart_is_empty),
                            {
                                continueShopping()
                            }
                        )
                    }
                    Divider(color = DividerGray)
                }
                var amount by remember { mutableDoubleStateOf(0.0) }
                // Sums each entry's amount string as stored, treating null or unparsable values as
                // 0.0. For example, "100.50", "abc" and null total 100.5, shown through
                // getCurrencyAmount.
                amount = dbCartState.sumOf { it.amount?.toDoubleOrNull() ?: 0.0 }
                val amountPositive = amount > 0.0
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The button is enabled only for a non-empty cart with a positive subtotal. A
                    // cart whose amounts all parse to zero keeps it disabled.
                    val canShowButton = dbCartState.isNotEmpty() && amountPositive
                            Column(verticalArrangement = Arrangement.SpaceAround) {
                                Text(
                                    text = stringResource(R.string.subtotal),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = MaterialTheme.typography.h3.copy(fontSize = 14.sp),
                                    color = Grey29,
                                    fontWeight = FontWeight.Medium
                                )

                                Text(
                                    text = getCurrencyAmount(amount),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = TextStyle(
                                        color = Grey29,
                                        fontSize = 20.sp
                                    ),
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                    val hapticFeedback = LocalHapticFeedback.current
                    RoundedButtonWithProgress(
                        Modifier
                            .fillMaxWidth()
                            .padding(14.dp), stringResource(R.string.continue_to_checkout),
                        isLoading,
                        canShowButton,
                        applyClick = {
                            if (canShowButton) {
                                // Haptic feedback fires only when the click is accepted, not on a
                                // disabled press.
                                hapticFeedback.performHapticFeedback(
                                    HapticFeedbackType.LongPress
                                )
                                // The flag must be set before the availability request so that the
                                // Success branch above sees it and opens the confirmation dialog.
                                openDialog.value = true
                                homeViewModel.checkAvailability()
                            }
                        }
                    )
                }

            }
        }
}
/**
 * Shows a centered empty-cart image, the caller's text and a button that calls continueShopping.
 * emptyText is the only text the caller supplies.
 */
@Composable
fun EmptyKartScreen(emptyText:String,continueShopping: () -> Unit){
    Column(modifier = Modifier
        .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center){
        Image(painter = painterResource(id = R.drawable.ic_kart_icon), contentDescription =null )
        Text(
            modifier = Modifier.padding(8.dp),
            text = emptyText,
            color = TextDarkBlue,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.h2.copy(
                fontSize = 18.sp
            )
        )
        Button(
            onClick = {
                continueShopping()
            },
            shape = RoundedCornerShape(32.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = PrimaryBlue)
        ){
            Text(stringResource(R.string.continue_shopping))
        }
    }

}
/**
 * Lists each cart entry through ItemCounter and appends one suggestions item fed by the view
 * model. A delete tap in a row only sets removeItemDialogState to (product, true); the removal
 * itself happens in the caller's dialog.
 */
@Composable
fun KartUI(dbCartState: List<Product>,homeViewModel:HomeViewModel,removeItemDialogState:MutableState<Pair<Product, Boolean>>,  navigate: (product: Product) -> Unit){
    // Keyed on the first product's prodID, so suggestions are fetched again only when the first
    // cart entry changes. A null prodID skips the request.
    LaunchedEffect(dbCartState.firstOrNull()?.prodID) {
        dbCartState.firstOrNull()?.prodID?.let { prodId ->
            homeViewModel.getProductSuggestion(prodId)
        }
    }
    val productSuggestionState = homeViewModel.productSuggestionUIState.collectAsStateWithLifecycle()
        // The 700dp maximum bounds the lazy list, which sits inside a vertically scrolling Column.
        // A lazy list measured with unbounded height in such a parent throws.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(0.dp, 700.dp)
        ) {
            // Rows are addressed by index with no keys, so any remembered state in a row follows
            // its position when entries are removed.
            items(dbCartState.size) { index ->
                ItemCounter(
                    dbCartState[index], homeViewModel,
                    deleteCartProduct = {
                        removeItemDialogState.value = Pair(it, true)
                    }
                )
            }
            item {
                // A single trailing item after all cart rows, given the collected suggestion state
                // and the navigate lambda.
                KartUiSuggestionsItem(
                    navigate, homeViewModel, productSuggestionState
                )
            }
        }
}
/**
 * Static reminders panel on a Blue15 background: a header row, then four bullet rows of resource
 * text. Three of those rows are styled with spans located by searching for one string inside
 * another.
 */
@Composable
fun RemindersScreen(){
    Column(
        modifier = Modifier
            .background(Blue15)
            .padding(10.dp),verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            Image(
                painter = painterResource(id = R.drawable.ic_remider_bell),
                contentDescription = null,
                modifier = Modifier.width(16.dp)
            )
            Text(
                text = stringResource(R.string.reminders),
                style = MaterialTheme.typography.h2.copy(
                    color = White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        )
        {
            // The 6dp offset moves the dot down from the row's top alignment, toward the first
            // line of text.
            Icon(
                painter = painterResource(id = R.drawable.ic_white_dot),
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .offset(y = 6.dp),
                tint = White
            )
            val areasOfDelivery = stringResource(R.string.areas_delivery)
            val citiesData = stringResource(R.string.cities_data)
            Text(
                text = buildAnnotatedString {
                    append(areasOfDelivery)
                    // Bold 16sp covers the whole text. The next span is added later and laid over
                    // it from where citiesData starts to the end, giving that tail normal weight
                    // at 14sp.
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ), 0, areasOfDelivery.length
                    )
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ), areasOfDelivery.indexOf(citiesData), areasOfDelivery.length
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        )
        {
            Icon(
                painter = painterResource(id = R.drawable.ic_white_dot),
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .offset(y = 6.dp),
                tint = White
            )
            val deliverySchedule = stringResource(R.string.delivery_schedule)
            val deliveryWithTypes = stringResource(R.string.delivery_schedule_with_types)
            Text(
                text = buildAnnotatedString {
                    append(deliverySchedule)
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ), 0, deliverySchedule.length
                    )
                    // Uses the same layering as the areas row: a bold header span first, then
                    // normal 14sp from where deliveryWithTypes begins inside deliverySchedule.
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ), deliverySchedule.indexOf(deliveryWithTypes), deliverySchedule.length
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // This row has no intrinsic height constraint, unlike the others, and shows the info
        // string with a single style.
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        )
        {
            Icon(
                painter = painterResource(id = R.drawable.ic_white_dot),
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .offset(y = 6.dp),
                tint = White
            )
            Text(text = stringResource(R.string.info), style = MaterialTheme.typography.h4.copy(
                color = White, fontSize = 14.sp, fontWeight = FontWeight.Normal
            ))
        }
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        )
        {
            Icon(
                painter = painterResource(id = R.drawable.ic_white_dot),
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .offset(y = 6.dp),
                tint = White
            )
            val sameDayInfo = stringResource(
                R.string.for_minglanilla_area_orders_that_have_been_validated_on_or_before_10_am_will_be_delivered_on_the_same_day_orders_after_this_cut_off_will_be_delivered_on_the_next_business_day)
            val areaName = stringResource(R.string.minglanilla_area)
            val cutOffInfo = stringResource(
                R.string.orders_that_have_been_validated_on_or_before_10_am_will_be_delivered_on_the_same_day_orders_after_this_cut_off_will_be_delivered_on_the_next_business_day)
            Text(
                text = buildAnnotatedString {
                    append(sameDayInfo)
                    // Three spans are applied in order over one string. The first is bold across
                    // all of it, the second is normal 16sp from the start up to where areaName
                    // begins, and the third is normal 14sp from where cutOffInfo begins to the
                    // end. When both are found in that order, only the text from areaName up to
                    // cutOffInfo stays bold.
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ), 0, sameDayInfo.length
                    )
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        ), 0, sameDayInfo.indexOf(areaName)
                    )
                    addStyle(
                        style = SpanStyle(
                            color = White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        ), sameDayInfo.indexOf(cutOffInfo), sameDayInfo.length
                    )
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }}

/**
 * One cart line: image, name, price, a bordered quantity control and a delete icon that hands the
 * product to deleteCartProduct.
 */
@Composable
fun ItemCounter(cartData: Product, homeViewModel: HomeViewModel, deleteCartProduct: (Product) -> Unit) {
    // Keyed on homeViewModel, so the listener survives recompositions and is rebuilt only for a
    // different view model instance.
    val buttonStateListener = remember(homeViewModel) { CartButtonStateListener(homeViewModel) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null imageUrl is passed as an empty string.
        FitImageFromURLWithPlaceHolder(Modifier.size(60.dp), cartData.imageUrl ?: "")
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = cartData.displayName.orEmpty(),
                color = Grey29,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
            )
            // Shows the entry's amount field parsed as a double, or 0.0 when it is null or
            // unparsable.
            Text(
                text = getCurrencyAmount(cartData.amount?.toDoubleOrNull() ?: 0.0),
                color = PrimaryBlue,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
            )
        }
        Row(
            modifier = Modifier
                .width(100.dp)
                .border(1.dp, PrimaryBlue, RoundedCornerShape(32.dp))
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // CartButtonContent returns a function that is invoked with this row's scope, so its
            // contents lay out inside the bordered 100dp row.
            CartButtonContent(cartData, buttonStateListener)(this)
        }
        // The click passes this row's cartData upward. Nothing is deleted until the confirmation
        // dialog's remove choice.
        Image(
            painter = painterResource(R.drawable.ic_delete_icon),
            contentDescription = stringResource(R.string.remove),
            modifier = Modifier.clickable { deleteCartProduct(cartData) }
        )
    }
}
