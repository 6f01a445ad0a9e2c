/*
 * Renders the action area that sits above an order's item list inside a lazy list. It shows an
 * optional upload-more-images button for prescription orders, then a set of buttons chosen by the
 * order's status string, then a divider and an "Ordered Items" heading. The class only reads the
 * state holders and callbacks its caller passes in and never writes them itself. Each button
 * receives either an action object built from those holders or the navigate lambda. Content is an
 * extension on LazyItemScope, so it can only be called from inside a lazy list item, and it
 * recomposes when the address or header values it reads change.
 */
package com.calrerio.app.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.OrderButton
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.model.Address
import com.calrerio.app.model.UploadPrescriptionResponse
import com.calrerio.app.model.ViewDetailsHeader
import com.calrerio.app.model.ViewDetailsProduct
import com.calrerio.app.ui.bottomNavigation.OrderAction
import com.calrerio.app.ui.theme.DividerGray
import com.calrerio.app.ui.theme.Grey29
import com.calrerio.app.ui.theme.PrimaryBlue
import com.calrerio.app.ui.theme.White
import kotlin.Pair
import kotlin.Triple

/**
 * Holds the state and callbacks shared by every button's action. The constructor does no work, so
 * everything happens when Content is composed.
 */
open class OrderItemsContent(
    private val addressItem: MutableState<Address?>,
    private val orderHeader: MutableState<ViewDetailsHeader?>,
    private val getContent: ManagedActivityResultLauncher<String, List<Uri>>,
    private val ordersList: SnapshotStateList<ViewDetailsProduct>,
    private val uploadedPrescriptions: SnapshotStateList<UploadPrescriptionResponse>,
    private val orderSelected: (Pair<OrderAction, String>) -> Unit,
    private val dialogState: MutableState<Triple<OrderAction, Boolean, ViewDetailsHeader>>,
    private val navigate: () -> Unit
) {

    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The prescription block appears only when withPrescription is exactly the string "1".
            // A null address or any other value skips both the upload button and its divider.
            if (addressItem.value?.withPrescription == "1") {
                val status = orderHeader.value?.status
                // Upload stays available only in these three statuses. For example, an "ORDER
                // CONFIRMED" prescription order still shows the divider below but no upload
                // button.
                if (status == "WAITING FOR PAYMENT" || status == "ORDER FOR VERIFICATION" || status == "ERROR UPLOADING PAYMENT") {
                    // The action receives the caller's launcher, which takes a String input and
                    // yields a List of Uri, so the picked images arrive through the callback
                    // registered with that launcher, not through this composable. Unlike the other
                    // actions, it is not wrapped in remember, so a new instance is built on each
                    // recomposition.
                    RoundedButtonWithProgress(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        buttonText = stringResource(R.string.upload_more_images),
                        applyClick = UploadMoreImagesAction(getContent)
                    )
                }
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp))
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Statuses are compared as exact, case-sensitive strings. A null header, or a
                // status not listed, leaves this inner column empty. "ORDER FOR VERIFICATION"
                // falls in the shop-again group, so a prescription order in that status shows both
                // the upload button and shop again.
                when (orderHeader.value?.status) {
                    "CANCELLED" -> OrderButton(
                        buttonText = stringResource(R.string.reorder),
                        applyClick = remember(orderHeader, dialogState) {
                            // remember is keyed on the state holders themselves, not their current
                            // values. The same action instance therefore survives a change of
                            // orderHeader.value, as long as the holder objects stay the same.
                            ReorderAction(orderHeader, dialogState)
                        }
                    )

                    "WAITING FOR PAYMENT" -> {
                        OrderButton(
                            buttonText = stringResource(R.string.place_order),
                            applyClick = remember(ordersList, addressItem, uploadedPrescriptions, orderSelected, orderHeader) {
                                // Placing the order hands the action the item list, the uploaded
                                // prescriptions, the address and the orderSelected callback
                                // together, so it can draw on all of them when clicked.
                                PlaceOrderAction(
                                    ordersList = ordersList,
                                    uploadedPrescriptions = uploadedPrescriptions,
                                    orderSelected = orderSelected,
                                    addressItem = addressItem,
                                    orderHeader = orderHeader
                                )
                            }
                        )
                        // The add-more button is skipped when paymentID is null or equals "12".
                        // Any other value, for example "3", shows it between place order and
                        // cancel.
                        if (orderHeader.value?.paymentID != null && orderHeader.value?.paymentID != "12") {
                            OrderButton(
                                backgroundColor = White,
                                textColor = PrimaryBlue,
                                buttonText = stringResource(id = R.string.add_more_items),
                                applyClick = remember(dialogState, orderHeader) {
                                    AddMoreItemsAction(dialogState, orderHeader)
                                }
                            )
                        }
                        // Cancel always comes last among the waiting-for-payment buttons. It
                        // shares dialogState with add-more and reorder, so all three route through
                        // the same dialog holder.
                        OrderButton(
                            backgroundColor = White,
                            textColor = Grey29,
                            buttonText = stringResource(id = R.string.cancel),
                            applyClick = remember(dialogState, orderHeader) {
                                CancelAction(dialogState, orderHeader)
                            }
                        )
                    }

                    "ORDER COMPLETED" -> {
                        // A completed order offers the same reorder as the cancelled case, and
                        // also a payment view.
                        OrderButton(
                            buttonText = stringResource(R.string.reorder),
                            applyClick = remember(dialogState, orderHeader) {
                                ReorderAction(orderHeader, dialogState)
                            }
                        )
                        OrderButton(
                            backgroundColor = White,
                            textColor = PrimaryBlue,
                            buttonText = stringResource(R.string.view_payment),
                            applyClick = remember(orderSelected, orderHeader) {
                                // Viewing payment goes through the same orderSelected callback
                                // that PlaceOrderAction receives, so both reach the caller by the
                                // same path.
                                ViewPaymentAction(orderSelected, orderHeader)
                            }
                        )
                    }

                    "OUT FOR DELIVERY",
                    "ORDER IS BEING PROCESSED",
                    "ORDER IS BEING PREPARED",
                    "ORDER CONFIRMED",
                    "ORDER FOR VERIFICATION",
                    "ORDER DECLINED" -> OrderButton(
                        buttonText = stringResource(R.string.shop_again),
                        applyClick = navigate
                    )
                }
            }
            // This divider and the heading below are drawn for every status, including a null
            // header, so the item list always has its title.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(1.dp),
                color = DividerGray
            )
            // Order items text
            Text(
                text = "Ordered Items",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = Grey29,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h1.copy(fontSize = 16.sp)
            )
        }
    }
}
