/*
 * Renders the inside of an outlined product button into a caller-supplied RowScope, picking one of
 * three layouts from the current product. If inventory is missing or not positive, it shows a
 * notify-me label and icon. If the product is in stock and localCartQty is 0, it shows an
 * add-to-cart label. Any other quantity shows a minus button, a count and a plus button. Clicks go
 * to action objects built on each composition from homeViewModel or buttonStateListener, together
 * with either the product snapshot or its state holder.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.primaryBlue

class OutlinedButtonContent(
    private val productState: MutableState<Product>,
    private val homeViewModel: HomeViewModel,
    private val buttonStateListener: ButtonStateListener
) {

    /**
     * The composables are emitted straight into the caller's Row, so the stepper's minus button,
     * count and plus button sit side by side only because of that parent; scope is needed for the
     * count's weight.
     */
    @Composable
    operator fun invoke(scope: RowScope) {

        // Remembered across recompositions and shared by whichever clickable branch is shown; with
        // indication = null it only tracks presses and no ripple is drawn.
        val interactionSource = remember { MutableInteractionSource() }
        // Reading value here subscribes this composition to productState, so replacing the product
        // redraws the button.
        val product = productState.value

        // A null inventory counts as 0. For example, null or -2 both land in the notify branch,
        // while 1 goes on to the cart-quantity check.
        when {
            (product.inventory ?: 0) <= 0 -> {
                // Pre-create click handler and styling
                val notifyMeClickHandler = NotifyProductAction(homeViewModel,productState)
                // The whole full-width row, not just the label or icon, is the tap target.
                val notifyButtonModifier = Modifier
                    .fillMaxWidth()
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = notifyMeClickHandler
                    )

                // The nested Row centres the label and icon together horizontally; Alignment.Top
                // lines up their tops rather than their centres.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = notifyButtonModifier
                ) {
                    Text(
                        text = stringResource(id = R.string.notify_me),
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .wrapContentSize(Alignment.Center),
                        color = dividerGray,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h1.copy(
                            fontSize = 14.sp
                        )
                    )

                    // A null contentDescription leaves the icon out of accessibility, since the
                    // label beside it carries the meaning; size 24dp minus 4dp padding on each
                    // side leaves a 16dp image.
                    Icon(
                        painter = painterResource(id = R.drawable.icon_notify),
                        contentDescription = null,
                        tint = dividerGray,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(4.dp)
                    )
                }
            }

            else -> {
                // Reached only when inventory is above 0; branches on the exact local cart
                // quantity: 0, 1, or any other value.
                when (product.localCartQty) {
                    0 -> {
                        // The add action gets the product snapshot, so it sees the values read at
                        // this composition.
                        val addToCartClickHandler = AddProductAction(buttonStateListener, product)
                        // fillMaxSize makes the label fill the caller's row, and because the
                        // padding comes after clickable, the 12dp above and below the text is also
                        // tappable.
                        val addToCartModifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = addToCartClickHandler
                            )
                            .padding(vertical = 12.dp)

                        Text(
                            text = stringResource(id = R.string.add_to_cart),
                            modifier = addToCartModifier,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.button
                        )
                    }

                    // Quantity 1 draws the same stepper as the branch below, but binds
                    // RemoveProductAction and IncreaseProductAction instead of the decrease and
                    // alternate increase actions.
                    1 -> {
                        val removeItemClickHandler = RemoveProductAction(buttonStateListener, product)
                        val addItemClickHandler = IncreaseProductAction(buttonStateListener, product)

                        IconButton(onClick = removeItemClickHandler) {
                            ProductDetailsContent.removeIcon()
                        }

                        // weight(1f) comes from the caller's RowScope through with(scope), so the
                        // count takes all the width left between the two icon buttons;
                        // wrapContentSize then centres the digits in that space.
                        Text(
                            text = "${product.localCartQty}",
                            modifier = with(scope) { Modifier.weight(1f) }
                                .wrapContentSize(Alignment.Center),
                            color = primaryBlue,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
                        )

                        IconButton(onClick = addItemClickHandler) {
                            ProductDetailsContent.addIcon()
                        }
                    }

                    else -> {
                        // The layout matches the quantity-1 branch and only the bound actions
                        // differ, so any change to the stepper's look must be made in both
                        // branches.
                        val decreaseItemClickHandler = DecreaseProductAction(buttonStateListener, product)
                        val increaseItemClickHandler = IncreaseProductAltAction(buttonStateListener, product)

                        IconButton(onClick = decreaseItemClickHandler) {
                            ProductDetailsContent.removeIcon()
                        }

                        Text(
                            text = "${product.localCartQty}",
                            modifier = with(scope) { Modifier.weight(1f) }
                                .wrapContentSize(Alignment.Center),
                            color = primaryBlue,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.body1.copy(fontSize = 16.sp)
                        )

                        IconButton(onClick = increaseItemClickHandler) {
                            ProductDetailsContent.addIcon()
                        }
                    }
                }
            }
        }
    }
}
