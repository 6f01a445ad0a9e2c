/*
 * Renders a scrollable detail screen for one product: image with discount badge, name, price, a
 * cart button and up to four horizontal rows of suggested products. ProductDetails keeps its own
 * copy of the product in remembered state and gets a HomeViewModel through Hilt, then collects two
 * flows from it: the suggestion UI state and the cart stored in the database. One effect copies
 * the cart quantity for this product into the local copy whenever the cart changes. A second
 * effect asks the model for suggestions whenever the product id changes. The local state and the
 * model are handed to the button listeners and content builders, so they all act on the same
 * product value.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.calrerio.app.CropImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.ProductCard
import com.calrerio.app.ui.theme.Blue15
import com.calrerio.app.ui.theme.ErrorRed
import com.calrerio.app.ui.theme.Grey29
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.White
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.util.getCurrencyAmount

@Composable
fun ProductDetails(prodItem: Product, navigate: (Product?) -> Unit) {
    // Seeded from prodItem only on the first composition, because remember has no key; a later
    // call with a different prodItem keeps showing the product already held here until something
    // writes state.value.
    val state = remember { mutableStateOf(prodItem) }
    // Resolved from the nearest ViewModelStoreOwner, so recompositions reuse the same model and
    // its flows instead of creating new ones.
    val model: HomeViewModel = hiltViewModel()
    
    // Collection pauses while the lifecycle is below STARTED, so neither the suggestions nor the
    // cart updates this screen while it is in the background.
    val productSuggestionState by model.productSuggestionUIState.collectAsStateWithLifecycle()
    val dbCartState by model.getCartUIState.collectAsStateWithLifecycle()

    // Sync the displayed quantity with the cart stored in the database
    LaunchedEffect(dbCartState) {
        // Matches by prodID; when the product is absent from the cart, the quantity falls back to
        // 0. For example, a cart entry with prodID 5 and quantity 3 sets localCartQty to 3, and
        // removing that entry makes find return null, which resets it to 0. copy keeps every other
        // field of the displayed product unchanged.
        val updatedProduct = dbCartState.find { it.prodID == state.value.prodID }
        state.value = state.value.copy(localCartQty = updatedProduct?.localCartQty ?: 0)
    }

    // Keyed on prodID rather than on the whole product, so the quantity updates made by the cart
    // effect do not trigger another suggestion request; a null id skips the request entirely.
    LaunchedEffect(state.value.prodID) {
        state.value.prodID?.let { prodID ->
            model.getProductSuggestion(prodID)
        }
    }

    // Built again on every recomposition; it gets the MutableState holder itself, not a snapshot,
    // so it sees the latest product value.
    val buttonStateListener = DetailsButtonStateListener(model,state)
    CardSurface() {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // One listener instance is shared by every ProductCard in all four suggestion rows
            // below.
            val buttonListener = CartRowButtonListener(navigate,model)
            DynamicHorizontalPager(state.value)
            Text(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                text = state.value.displayName.orEmpty(),
                color = Blue15,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp),
            )
            // isDiscount is nullable, so both null and false take the plain price branch.
            if (state.value.isDiscount == true) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 14.dp)
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    // The price is run through formatPrice, parsed back to a Double and then
                    // passed to getCurrencyAmount; a null field or formatted text that does not
                    // parse as a Double shows as 0.0.
                    Text(
                        text = getCurrencyAmount(
                            state.value.originalPrice?.formatPrice()?.toDoubleOrNull() ?: 0.0
                        ),
                        color = Grey29,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.LineThrough,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h1.copy(fontSize = 20.sp),
                    )
                    // Discounted price, derived the same way as the struck-through original above
                    // it.
                    Text(
                        text = getCurrencyAmount(
                            state.value.discountedPrice?.formatPrice()?.toDoubleOrNull()
                                ?: 0.0
                        ),
                        color = Blue15,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h1.copy(fontSize = 20.sp),
                    )
                }
            }else{
                // Non-discount price, built with the same null and parse fallback to 0.0.
                Text(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    text = getCurrencyAmount(state.value.price?.formatPrice()?.toDoubleOrNull() ?: 0.0),
                    color = Grey29,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.h1.copy(fontSize = 20.sp),
                )
            }
            // Colours flip on the quantity: with localCartQty equal to 0 the button is filled
            // PrimaryBlue with White content, and any other value, including null, gives White
            // with PrimaryBlue content.
            OutlinedButton(
                onClick = {},
                modifier = Modifier.fillMaxWidth().padding(14.dp).height(IntrinsicSize.Min),
                border = BorderStroke(1.dp, PrimaryBlue),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = if (state.value.localCartQty == 0) PrimaryBlue else White,
                    contentColor = if (state.value.localCartQty == 0) White else PrimaryBlue
                )
            ) {
                // OutlinedButtonContent returns a function of the button's RowScope, and invoking
                // it with this lays its content out inside the button's row.
                OutlinedButtonContent(state, model, buttonStateListener)(this)
            }
            
            // Shown only while the product is in the cart
            state.value.localCartQty?.let { qty ->
                AnimatedVisibility(visible = qty > 0) {
                    // Same pattern as the cart button: the returned function is invoked with the
                    // AnimatedVisibilityScope.
                    AnimatedBuyButton(navigate)(this)
                }
            }

            // Separates the purchase controls from the suggestion sections.
            Divider(modifier = Modifier.height(1.dp).fillMaxWidth().background(DividerGray))
            Spacer(modifier = Modifier.height(8.dp))

            // Handle product suggestions from HomeViewModel

            // "Frequently Bought Together"
            when (val result = productSuggestionState) {
                // Idle and Error leave this section out completely, without a heading.
                UIState.Idle, is UIState.Error -> {}
                // While loading, the heading is shown above an empty row that only keeps the space
                // in place until the data arrives.
                UIState.Loading -> {
                    Text(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        text = stringResource(id = R.string.frequently_bought_together),
                        color = Grey29,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                    )
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                    }
                }
                is UIState.Success -> {
                    // Even on success, the section is hidden when this list is empty, so a product
                    // with no matches shows no heading.
                    if (result.data.interestedItems.isNotEmpty()) {
                        Text(
                            modifier = Modifier.padding(horizontal = 14.dp),
                            text = stringResource(id = R.string.frequently_bought_together),
                            color = Grey29,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                        )
                        // Cards are laid out without a key, so items are tracked by their position
                        // in the list.
                        LazyRow(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                            items(result.data.interestedItems) { item ->
                                ProductCard(item, buttonListener)
                            }
                        }
                    }
                }
                else -> {}
            }

            // "Related Products" (Recently viewed)
            when (val result = productSuggestionState) {
                // All four sections match the same productSuggestionState, so they always change
                // state together and differ only in which list of result.data they read.
                UIState.Idle, is UIState.Error -> {}
                // Loading placeholder for this section, identical in layout to the first
                // section's.
                UIState.Loading -> {
                    Text(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        text = stringResource(id = R.string.related_products),
                        color = Grey29,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                    )
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                    }
                }
                is UIState.Success -> {
                    // Hidden when recentlyViewed is empty.
                    if (result.data.recentlyViewed.isNotEmpty()) {
                        Text(
                            modifier = Modifier.padding(horizontal = 14.dp),
                            text = stringResource(id = R.string.related_products),
                            color = Grey29,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                        )
                        LazyRow(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                            // Each card uses the shared buttonListener, so taps here reach the
                            // same navigate callback and model.
                            items(result.data.recentlyViewed) { item ->
                                ProductCard(item, buttonListener)
                            }
                        }
                    }
                }
                else -> {}
            }

            // "You Bought Last Time"
            when (val result = productSuggestionState) {
                // Idle and Error draw nothing for this section.
                UIState.Idle, is UIState.Error -> {}
                // Loading placeholder, with a heading and an empty spaced row.
                UIState.Loading -> {
                    Text(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        text = stringResource(id = R.string.you_bought_last_time),
                        color = Grey29,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                    )
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                    }
                }
                is UIState.Success -> {
                    // Hidden when lastTimeBought is empty.
                    if (result.data.lastTimeBought.isNotEmpty()) {
                        Text(
                            modifier = Modifier.padding(horizontal = 14.dp),
                            text = stringResource(id = R.string.you_bought_last_time),
                            color = Grey29,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                        )
                        LazyRow(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                            items(result.data.lastTimeBought) { item ->
                                ProductCard(item, buttonListener)
                            }
                        }
                    }
                }
                else -> {}
            }

            // "People Also Bought"
            when (val result = productSuggestionState) {
                // Idle and Error draw nothing for the last section.
                UIState.Idle, is UIState.Error -> {}
                // Loading placeholder for the last section.
                UIState.Loading -> {
                    Text(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        text = stringResource(id = R.string.people_also_bought),
                        color = Grey29,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                    )
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                    }
                }
                is UIState.Success -> {
                    // Hidden when peopleAlsoBought is empty.
                    if (result.data.peopleAlsoBought.isNotEmpty()) {
                        Text(
                            modifier = Modifier.padding(horizontal = 14.dp),
                            text = stringResource(id = R.string.people_also_bought),
                            color = Grey29,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.h1.copy(fontSize = 18.sp),
                        )
                        LazyRow(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                            items(result.data.peopleAlsoBought) { item ->
                                ProductCard(item, buttonListener)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Shows the product image at full width and, for a discounted product, a red discount badge below
 * it; a null product still draws the image placeholder with an empty URL.
 */
@Composable
fun DynamicHorizontalPager(product: Product?) {
    val pagerState = rememberPagerState { 0 }

    Column(
        horizontalAlignment = Alignment.Start
    ) {
        // A null product or a null imageUrl passes an empty string, so the image placeholder is
        // what gets shown.
        CropImageFromURLWithPlaceHolder(
            Modifier.fillMaxWidth(),
            product?.imageUrl.orEmpty()
        )

        // The badge needs both a non-null product and isDiscount equal to true; a null flag counts
        // as no discount.
        if (product != null && product.isDiscount == true) {
            // The negative y offset shifts the badge up by 8dp onto the image's bottom edge
            // without changing the space it takes in the column.
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 10.dp)
                    .offset(y = (-8).dp)
                    .background(ErrorRed, RoundedCornerShape(4.dp))
            ) {
                // A null discountText still draws the red box, sized only by the 4dp padding
                // around empty text.
                Text(
                    text = product.discountText ?: "", modifier = Modifier.padding(4.dp),
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(color = Color.White, fontSize = 16.sp)
                )
            }
        }
    }
}
