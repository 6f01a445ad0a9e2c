/*
 * Renders one product as a fixed-width tappable card that shows its image, a cart control, an
 * optional discount badge, its price and its name. Each user action goes to the
 * ButtonStateListener and carries the Product. The card keeps no cart state of its own. The cart
 * control is picked from product.inventory and product.localCartQty on each recomposition, so
 * after an action the caller must supply an updated Product before the card shows the change.
 */
package com.calrerio.app.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.FitImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.communicator.ButtonStateListener
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Product
import com.calrerio.app.ui.theme.black
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.getCurrencyAmount

/**
 * Stateless apart from the remembered interaction source, so every visible difference comes from
 * the Product fields passed in.
 */
@Composable
fun ProductCard(product: Product,buttonStateListener: ButtonStateListener) {
    // Modifier order matters here. The 10dp padding comes before clip and clickable, so the margin
    // around the card neither clips nor takes taps. Clipping before clickable keeps the bounded
    // ripple inside the 12dp rounded corners, and the border is drawn last on top of the clipped
    // area.
    Card(
        modifier = Modifier
            .padding(10.dp)
            .width(160.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                indication = ripple(
                    bounded = true,
                    color = primaryBlue
                ),
                interactionSource = remember { MutableInteractionSource() }) {
                // Taps on the card body open the product. A tap on the cart button or its icons is
                // handled by the inner clickables and does not reach this handler.
                buttonStateListener.viewProduct(product)
            }
            .border(
                width = 0.2.dp,
                color = dividerGray,
                shape = RoundedCornerShape(12.dp)
            ),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = white
    ) {
        // IntrinsicSize.Min sizes the column to its smallest intrinsic content height instead of
        // stretching.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // heightIn with the same minimum and maximum pins the image area at 120dp, so every
            // card's image slot has the same height whatever the image's aspect ratio.
            Box(
                modifier = Modifier.heightIn(120.dp, 120.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // A null imageUrl becomes an empty string, so the call always gets a non-null
                // argument.
                FitImageFromURLWithPlaceHolder(
                    Modifier.fillMaxWidth(),
                    product.imageUrl ?: ""
                )
                // The row overlays the image's top edge, shifted up 4dp, and animateContentSize
                // smooths the width change when the control switches between states. When the cart
                // holds the product (quantity not null and not 0), SpaceBetween is used. Otherwise
                // the single button is pushed to the end.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-4).dp)
                        .animateContentSize(),
                    horizontalArrangement = if (product.localCartQty != null && product.localCartQty != 0) Arrangement.SpaceBetween else Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null inventory is treated as 0, so both unknown stock and a stock of 0 or
                    // less show the notify button, whatever the cart quantity.
                    if ((product.inventory ?: 0) <= 0) {
                        // weight(1f) lets this button take the whole row width, unlike the
                        // wrap-content cart buttons.
                        Button(
                            onClick = {
                                buttonStateListener.notifyProduct(product)
                            },
                            modifier = Modifier
                                .weight(1f),
                            shape = CircleShape,
                            colors = ButtonDefaults.buttonColors(backgroundColor = dividerGray)
                        ) {
                            Text(
                                text = "Notify Me",
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.h1.copy(fontSize = 14.sp),
                                color = white
                            )
                        }
                    } else {
                        // Null and 0 both mean the product is not in the local cart, so only the
                        // Add button is shown.
                        if (product.localCartQty == 0 || product.localCartQty == null) {
                            // The Add button wraps its label and, with Arrangement.End, sits at
                            // the right end of the row.
                            Button(
                                onClick = {
                                    buttonStateListener.addProduct(product)
                                },
                                modifier = Modifier.wrapContentWidth(),
                                shape = CircleShape,
                                colors = ButtonDefaults.buttonColors(backgroundColor = primaryBlue)
                            ) {
                                Text(
                                    text = "Add",
                                    modifier = Modifier.padding(horizontal = 1.dp),
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.h1.copy(fontSize = 14.sp),
                                    color = white
                                )
                            }
                        } else {
                            // Quantity 1 and quantities from 2 up get different controls. A
                            // negative quantity matches neither branch, so the row shows no
                            // control in that case.
                            when (product.localCartQty) {
                                // At quantity 1 the left icon is a delete icon instead of a minus,
                                // so lowering the count from here removes the product through
                                // removeProduct rather than decreaseProduct.
                                1 -> {
                                    // The empty onClick lets this Button act as the pill-shaped
                                    // background only. The icons and the count inside carry their
                                    // own click handlers.
                                    Button(
                                        onClick = { },
                                        modifier = Modifier.wrapContentWidth(),
                                        shape = CircleShape,
                                        colors = ButtonDefaults.buttonColors(backgroundColor = primaryBlue)
                                    ) {
                                        // The clip sits before clickable, so the ripple is bounded
                                        // to a 4dp-rounded square, and the padding after clickable
                                        // shrinks the drawn icon inside the 24dp touch area.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_delete_icon),
                                            contentDescription = "delete item",
                                            modifier = Modifier
                                                .size(24.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .clickable {
                                                    // Removing the last unit is reported as a removal,
                                                    // and the listener decides how the cart changes.
                                                    buttonStateListener.removeProduct(product)
                                                }
                                                .padding(4.dp),
                                            tint = white
                                        )
                                        // weight(1f) inside the button's row lets the count fill
                                        // the space between the two icons, and wrapContentSize
                                        // centres the digit in that space. Here localCartQty is
                                        // already known to be 1, so the fallback is not used.
                                        Text(
                                            (product.localCartQty ?: 1).toString(),
                                            modifier = Modifier
                                                .weight(1f)
                                                .wrapContentSize(Alignment.Center)
                                                .clickable {
                                                    // Tapping the number asks the listener to edit the
                                                    // quantity directly instead of stepping it.
                                                    buttonStateListener.editProductQty(product)
                                                },
                                            color = white,
                                            fontWeight = FontWeight.Bold,
                                            style = MaterialTheme.typography.h1.copy(fontSize = 14.sp),
                                        )
                                        // Same increase control as in the quantities-from-2
                                        // branch. For example, a tap at quantity 1 calls
                                        // increaseProduct, and a Product with quantity 2 then
                                        // selects the minus-icon layout.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_add),
                                            contentDescription = "add item",
                                            modifier = Modifier
                                                .size(24.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .clickable {
                                                    buttonStateListener.increaseProduct(product)
                                                }
                                                .padding(4.dp),
                                            tint = white
                                        )
                                    }
                                }

                                in 2..Int.MAX_VALUE -> {
                                    // For quantities from 2 up, the same pill layout is used with
                                    // a minus icon in place of the delete icon.
                                    Button(
                                        onClick = { }, modifier = Modifier.wrapContentWidth(),
                                        shape = CircleShape,
                                        colors = ButtonDefaults.buttonColors(backgroundColor = primaryBlue)
                                    ) {
                                        // For example, at quantity 3 this calls decreaseProduct.
                                        // Once the caller's quantity reaches 1, the layout
                                        // switches to the delete icon.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_sub),
                                            contentDescription = "remove item",
                                            modifier = Modifier
                                                .size(24.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .clickable {
                                                    buttonStateListener.decreaseProduct(product)
                                                }
                                                .padding(4.dp),
                                            tint = white
                                        )
                                        // Gets the current quantity, the same tap-to-edit modifier
                                        // as the plain count text, and the white 14sp style as a
                                        // TextStyle argument instead of a separate color.
                                        AnimatedCounter(
                                            product.localCartQty ?: 1,
                                            Modifier
                                                .weight(1f)
                                                .wrapContentSize(Alignment.Center)
                                                .clickable {
                                                    buttonStateListener.editProductQty(product)
                                                },
                                            MaterialTheme.typography.h1.copy(color = white, fontSize = 14.sp)
                                        )
                                        // The increase control is identical in both quantity
                                        // branches and forwards to increaseProduct.
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_add),
                                            contentDescription = "add item",
                                            modifier = Modifier
                                                .size(24.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .clickable {
                                                    buttonStateListener.increaseProduct(product)
                                                }
                                                .padding(4.dp),
                                            tint = white
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Comparing with true treats a null isDiscount as not discounted. The badge is shifted
            // up 8dp so it overlaps the bottom of the image area.
            if (product.isDiscount == true) {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 10.dp)
                        .offset(y = (-8).dp)
                        .background(errorRed, RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null discountText renders as an empty string, so the red badge can still
                    // appear with only its 2dp padding.
                    Text(
                        text = product.discountText ?: "",
                        modifier = Modifier.padding(2.dp),
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(color = Color.White, fontSize = 12.sp)
                    )
                }
            }
            // This uses the same test as the badge, so a discounted card shows both the badge and
            // the two-line price, and any other card shows one plain price.
            if (product.isDiscount == true) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The formatPrice result is parsed back to a Double. If originalPrice is null
                    // or the formatted string does not parse, the shown amount falls back to 0.0
                    // instead of failing.
                    val actualPrice = product.originalPrice?.formatPrice()?.toDoubleOrNull() ?: 0.0
                    Text(
                        modifier = Modifier,
                        text = getCurrencyAmount(actualPrice),
                        color = grey29,
                        textDecoration = TextDecoration.LineThrough,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h2.copy(fontSize = 14.sp)
                    )
                    // The selling price goes through the same null and parse fallback, so a
                    // missing discountedPrice shows as the currency amount of 0.0 under the
                    // struck-through original.
                    val sellingPrice = product.discountedPrice?.formatPrice()?.toDoubleOrNull() ?: 0.0
                    Text(
                        modifier = Modifier,
                        text = getCurrencyAmount(sellingPrice),
                        color = blue15,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.h2.copy(fontSize = 14.sp)
                    )
                }
            } else {
                // Non-discounted cards read product.price rather than originalPrice, with the same
                // fallback to 0.0.
                val actualPrice = (product.price?.formatPrice()?.toDoubleOrNull() ?: 0.0)
                Text(
                    text = getCurrencyAmount(actualPrice),
                    color = grey29,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.padding(horizontal = 10.dp),
                    style = MaterialTheme.typography.h2.copy(fontSize = 14.sp)
                )
            }
            // The name area is fixed at 50dp, with at most two lines and an ellipsis. Short and
            // long names therefore leave every card the same height, so a row of cards lines up.
            Text(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .heightIn(50.dp, 50.dp)
                    .padding(horizontal = 10.dp),
                text = product.displayName ?: "",
                color = black,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h4.copy(fontSize = 14.sp)
            )
        }
    }
}
