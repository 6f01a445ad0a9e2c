/*
 * Draws one product entry of a lazy list, chosen by position from a fixed product list. It shows a
 * bold name line, then a row with quantity, sku and unit price on the left and the line amount on
 * the right, then a divider. The index given to invoke selects the product, so it must lie within
 * the list.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Product
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.util.getCurrencyAmount

@Suppress("FunctionName", "NonSkippableComposable")
class ProductItemContent(private val items: List<Product>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside the list throws here, before anything is drawn.
        val product = items[i]
        // A null display name draws as empty text rather than failing.
        Text(
            text = product.displayName ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            style = MaterialTheme.typography.h4.copy(
                color = grey29,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The price goes through formatPrice and is parsed back to a double. A null price or
            // text that does not parse falls back to 0.0, so the unit price shows the currency
            // amount of zero. For example, a formatted value of "abc" yields 0.0.
            Text(
                text = "${product.qty} ${product.sku} X ${getCurrencyAmount(
                    product.price?.formatPrice()?.toDoubleOrNull() ?: 0.0
                )}",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                style = MaterialTheme.typography.h4.copy(
                    color = grey29,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            )
            // The line amount takes the same parse-with-fallback path as the unit price,
            // defaulting to 0.0.
            Text(
                text = getCurrencyAmount(product.amount?.formatPrice()?.toDoubleOrNull() ?: 0.0),
                modifier = Modifier.wrapContentSize(Alignment.Center),
                style = MaterialTheme.typography.h4.copy(
                    color = grey29,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            )
        }
        // The divider closes each product entry, so consecutive products are separated by a 1dp
        // line with 8dp of padding above and below it.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .height(1.dp), color = dividerGray
        )
    }
}
