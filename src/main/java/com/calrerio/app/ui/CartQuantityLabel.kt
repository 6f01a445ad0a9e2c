/*
 * Shows a product's localCartQty as bold, centered 18sp text in textBlack, built on the theme's h2
 * style; the number is printed with toString, so zero shows as 0.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.calrerio.app.model.Product
import com.calrerio.app.ui.theme.textBlack

@Composable
internal fun CartQuantityLabel(product: Product) {
    // h2 is copied so its other settings carry over, while color, size and alignment are
    // overridden here.
    Text(
        modifier = Modifier.wrapContentSize(align = Alignment.Center),
        text = product.localCartQty.toString(),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.h2.copy(
            color = textBlack,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    )
}
