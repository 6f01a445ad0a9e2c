/*
 * Renders one lazy-list row as a selectable address card and wires the card's callbacks into
 * caller-owned states for the dialog, the selected id and the selected address.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.calrerio.app.model.Address

@Composable
fun LazyItemScope.AddressListItem(items: List<Address>, index: Int, addressList: SnapshotStateList<Address>, showDialogState: MutableState<Pair<String, Boolean>>, selectedAddIdState: MutableIntState, selectedAddressState: MutableState<Address>) {
    val address = items[index]
    SelectAddressCard(
        selectedAddIdState.intValue,
        address,
        { showDialogState.value = Pair(it ?: "", true) },
        { selectedAddressId: String ->
            selectedAddIdState.intValue = selectedAddressId.toIntOrNull() ?: -1
            val selectedAddr = addressList.firstOrNull { it.addr_id == selectedAddressId }
            selectedAddressState.value = selectedAddr ?: Address()
        })
}
