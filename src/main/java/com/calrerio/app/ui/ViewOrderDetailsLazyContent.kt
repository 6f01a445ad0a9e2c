/*
 * Builds the lazy-list content of the order details screen from shared snapshot state. An instance
 * is itself a LazyListScope function, so it can be passed as a lazy list's content. Its invoke
 * adds, in order, a header item, the prescription rows when they apply, the order-items block, one
 * group per product and a summary footer. The emitted composables get the same MutableState
 * holders and lists this class holds, so they all read one shared header, address and prescription
 * state. While isRefreshing is true nothing is emitted.
 */
package com.calrerio.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.formatPrice
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.model.ViewDetailsProduct
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.Grey29
import com.calrerio.app.ui.theme.TextBlack
import com.calrerio.app.util.getCurrencyAmount

/**
 * Keeps no state of its own: every constructor argument is either read in invoke or forwarded to
 * the composables it emits.
 */
internal class ViewOrderDetailsLazyContent(
    private val uploadedPrescriptions: SnapshotStateList<UploadPrescriptionResponse>,
    private val ordersList: SnapshotStateList<ViewDetailsProduct>,
    private val isRefreshing: State<Boolean>,
    private val orderHeader: MutableState<ViewDetailsHeader?>,
    private val addressItem: MutableState<Address?>,
    private val context: Context,
    private val showImage: (String) -> Unit,
    private val homeViewModel: HomeViewModel,
    private val soId: String,
    private val getContent: ManagedActivityResultLauncher<String, List<Uri>>,
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val dialogState: MutableState<Triple<OrderAction, Boolean, ViewDetailsHeader>>,
    private val navigate: () -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Each item or items call adds entries to the given scope in the order written, and that order
     * is the order on screen.
     */
    override fun invoke(lazyListScope: LazyListScope) {
                // When isRefreshing is true this whole block is skipped and the scope gets no
                // items, so the list stays empty until the refresh ends.
                if(!isRefreshing.value) {
                    lazyListScope.item {
                        ViewOrderDetailsHeaderItem(
                            orderHeader,
                            addressItem,
                            uploadedPrescriptions,
                            context
                        )
                    }

                    // Prescriptions are listed only for orders placed with a prescription
                    if (addressItem.value?.withPrescription == "1" && uploadedPrescriptions.isNotEmpty()) {
                        // A null address, or any withPrescription value other than the exact
                        // string "1", skips this. Otherwise each prescription becomes its own
                        // item, keyed by position because no key is passed.
                        lazyListScope.items(uploadedPrescriptions) { prescription ->
                            prescriptionItemContent(
                                prescription,
                                showImage,
                                orderHeader,
                                homeViewModel,
                                soId
                            )
                        }
                    }

                    lazyListScope.item {
                        // A new OrderItemsContent is built each time this item composes, and
                        // Content is called with it as the receiver.
                        with(OrderItemsContent(
                            addressItem,
                            orderHeader,
                            getContent,
                            ordersList,
                            uploadedPrescriptions,
                            orderSelected,
                            dialogState,
                            navigate
                        )) { Content() }
                    }

                    // Adds one item per product, keyed by position. Each item shows the display
                    // name, a price row and a divider, so a divider also follows the last product,
                    // just before the footer.
                    lazyListScope.items(ordersList) { so ->
                        Text(
                            text = so.displayName.orEmpty(),
                            modifier = Modifier.wrapContentSize(Alignment.Center),
                            color = TextBlack,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp)
                        )
                        // SpaceBetween puts the unit-price text at the start and the line total at
                        // the end of the full-width row.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Shows quantity, sku and unit price. A null price, or one whose
                            // formatted text does not parse as a double, falls back to 0.0. For
                            // example, qty 2, sku S1 and price null give "2 S1 X " followed by
                            // getCurrencyAmount(0.0).
                            Text(
                                text = "${so.qty} ${so.sku} X ${getCurrencyAmount(so.price?.formatPrice()?.toDoubleOrNull() ?: 0.0)}",
                                modifier = Modifier.wrapContentSize(Alignment.Center),
                                style = MaterialTheme.typography.h4.copy(
                                    color = Grey29,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            )
                            // The line total uses the same null-or-unparseable fallback to 0.0 as
                            // the unit price, but is drawn extra bold.
                            Text(
                                text = getCurrencyAmount(so.amount?.formatPrice()?.toDoubleOrNull()
                                    ?: 0.0),
                                modifier = Modifier.wrapContentSize(Alignment.Center),
                                style = MaterialTheme.typography.h4.copy(
                                    color = Grey29,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            )
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp)
                                .height(1.dp),
                            color = DividerGray
                        )
                    }

                    // The footer is added last, after every product group.
                    lazyListScope.item {
                        OrderSummaryFooter(orderHeader)
                    }
                }
            }
}
