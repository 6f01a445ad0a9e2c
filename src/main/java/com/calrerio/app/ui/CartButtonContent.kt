/*
 * Draws the contents of a cart button row for one product, choosing the layout from its local cart
 * quantity. Each tappable element gets a small action object that forwards to the cart listener. A
 * quantity of zero gives one add-to-cart label across the whole row. Otherwise the row shows a
 * left icon, the quantity centred in the remaining width, and a plus icon. The left icon removes
 * the product when the quantity is one and decreases it when the quantity is higher.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.model.Product
import com.calrerio.app.ui.theme.PrimaryBlue

/**
 * Holds the product and its listener; the quantity is read each time invoke runs, so the layout
 * matches the product's count at that composition.
 */
internal class CartButtonContent(
    private val cartData: Product,
    private val buttonStateListener: CartButtonStateListener
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Null and negative quantities fall to the else branch, as do all counts of two or more;
        // for example, 3 shows minus, 3, plus.
        when (cartData.localCartQty) {
            // The label is the only child and fills the row, so a tap anywhere in it adds the
            // product; padding is 0 dp horizontally and 4 dp vertically.
            0 -> Text(
                text = stringResource(R.string.add_to_cart),
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = AddProductAction(buttonStateListener, cartData))
                    .padding(0.dp, 4.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.button
            )
            1 -> {
                // At one item the left control is a delete icon, so going below one removes the
                // product instead of decreasing the count to zero.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp).clickable(onClick = RemoveProductAction(buttonStateListener, cartData))
                )
                // weight is defined on RowScope, hence the with(scope) call; a weight of 1 takes
                // the width left after the two 14 dp icons, and wrapContentSize centres the number
                // in it.
                Text(
                    text = cartData.localCartQty.toString(),
                    modifier = with(scope) { Modifier.weight(1f) }.wrapContentSize(align = Alignment.Center),
                    color = PrimaryBlue,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
                )
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp).clickable(onClick = IncreaseProductAction(buttonStateListener, cartData)),
                    tint = PrimaryBlue
                )
            }
            else -> {
                // From two upward the left control decreases by one; for example, 2 becomes 1
                // through the listener, and a later composition then shows the delete icon.
                Icon(
                    painter = painterResource(R.drawable.ic_sub),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp).clickable(onClick = DecreaseProductAction(buttonStateListener, cartData)),
                    tint = PrimaryBlue
                )
                Text(
                    text = cartData.localCartQty.toString(),
                    modifier = with(scope) { Modifier.weight(1f) }.wrapContentSize(align = Alignment.Center),
                    color = PrimaryBlue,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1.copy(fontSize = 14.sp)
                )
                // Uses IncreaseProductAltAction, which calls the same increaseProduct as the
                // action in the one-item branch.
                Icon(
                    painter = painterResource(R.drawable.ic_add),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp).clickable(onClick = IncreaseProductAltAction(buttonStateListener, cartData)),
                    tint = PrimaryBlue
                )
            }
        }
    }
}
