/*
 * Draws a top app bar with a logo and a background colour that fades between two colours as
 * toolbarState changes. When the cart list has items and showCart is true, it also shows a
 * tappable pill with the item count and the summed price. Taps on the pill and on the navigation
 * icon both go to the one onButtonClick callback as TopBarAction values. Apart from the colour
 * animation, the composable keeps no state: it rebuilds the count and total from cartList on each
 * recomposition.
 */
package com.calrerio.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.R
import com.calrerio.app.model.Product
import com.calrerio.app.ui.components.AnimatedCounter
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.getCurrencyAmount

/**
 * Top app bar including logo, cart and navigation button
 * @param cartList List of products added to cart
 * @param showCart Show cart details
 * @param toolbarState Selects the colour for the toolbar background
 * @param onButtonClick Callback to receive button click event*/
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ToolBar(
    cartList: List<Product>,
    showCart: Boolean,
    toolbarState: Boolean = false,
    onButtonClick: (TopBarAction) -> Unit
) {
    // The colour animates each time toolbarState flips: true targets blueLight and false targets
    // errorRed, with a 100 ms delay and then a 2000 ms tween; the empty string is only the
    // animation's label.
    val backgroundColor by animateColorAsState(
        if (toolbarState) blueLight else errorRed,
        tween(durationMillis = 2000, delayMillis = 100), ""
    )
    // The title slot holds one full-width row, and SpaceBetween pushes the logo to the start and
    // the cart pill to the end.
    TopAppBar(
        title = {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // The negative x offset is applied before the padding, so the logo and its 16 dp
                // padding are shifted 44 dp toward the start.
                Image(
                    painter = painterResource(id = R.drawable.kart_standard_logo),
                    contentDescription = stringResource(id = R.string.app_name),
                    modifier = Modifier
                        .offset(x = (-44).dp)
                        .padding(16.dp)
                )
                // The pill needs both conditions, so an empty list hides it even when showCart is
                // true.
                if (cartList.isNotEmpty() && showCart) {
                    // The count is the list size, so a product that appears twice counts twice.
                    val cartItemCount = cartList.size
                    var cartTotal: Double = 0.0

                    // Amounts are strings, and any that are null or can't be parsed as Double add
                    // 0.0; for example "2.50", null and "abc" give a total of 2.5.
                    cartList.forEach { product ->
                        val amount = product.amount?.toDoubleOrNull() ?: 0.0
                        cartTotal += amount
                    }

                    // Modifier order shapes the pill: the outer padding is a margin outside the
                    // tap area, clip and background make the blue circle shape, clickable covers
                    // only the clipped area, and the inner padding spaces the content.
                    Row(modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                        .clip(CircleShape)
                        .background(primaryBlue)
                        .clickable { onButtonClick(TopBarAction.Cart) }
                        .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painter = painterResource(id = R.drawable.kart),
                            contentDescription = "Cart")
                        AnimatedCounter(
                            cartItemCount,
                            modifier = Modifier.padding(horizontal = 6.dp),
                            style = MaterialTheme.typography.h3.copy(color = white, fontSize = 14.sp))
                        // The explicit color argument takes precedence over the textDarkBlue in
                        // the style, and the marquee scrolls the formatted total repeatedly
                        // whenever it is wider than one line.
                        Text(
                            text = getCurrencyAmount(cartTotal),
                            modifier = Modifier
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = colorResource(id = R.color.white),
                            fontSize = 12.sp,
                            fontStyle = FontStyle.Normal,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = MaterialTheme.typography.h4.copy(color = textDarkBlue),
                        )
                    }
                }
            }

        },
        navigationIcon = {
            IconButton(onClick = { onButtonClick(TopBarAction.Navigation) }, content = ToolBarIcons.drawerIcon)
        },
        backgroundColor = backgroundColor,
        elevation = 0.dp
    )
}
