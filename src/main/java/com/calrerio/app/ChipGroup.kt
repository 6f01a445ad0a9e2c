/*
 * Shows a padded, horizontally scrolling row of chips, one per subcategory, and passes the tapped
 * chip's subcategory text to the caller.
 */
package com.calrerio.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrerio.app.model.Subcategory
import com.calrerio.app.ui.components.CustomChip

/**
 * A chip is highlighted when its item equals selectedCar, so with the default null none is; the
 * callback receives only the text, not the Subcategory object.
 */
@Composable
fun ChipGroup(
    list: List<Subcategory>,
    selectedCar: Subcategory? = null,
    onSelectedChanged: (String) -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null subcategory is shown, and passed on, as an empty string.
        LazyRow(content = {
            items(
                list,
            ) { item ->
                CustomChip(
                    selected = selectedCar == item,
                    text = item.subcategory ?: "",
                    modifier = Modifier,
                    chipClicked = {
                        onSelectedChanged(item.subcategory ?: "")
                    }
                )
            }
        })
    }
}
