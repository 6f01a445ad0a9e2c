/*
 * Shows the user's saved payment cards and lets them remove one after they confirm. On first
 * composition it asks the view model to load the cards. Two lifecycle-aware states then drive
 * effects: one copies loaded cards into a local list, the other deletes a removed card from it,
 * and both show a toast on error, with another toast after a removal. A shared pair of card and
 * visibility flag links the list items to the confirmation dialog. Setting the flag to true shows
 * the dialog for that card, and any answer resets the pair to an empty card and false.
 */
package com.calrerio.app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.model.Card
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.util.showToast

@Composable
fun MyDebitCreditCards(homeViewModel: HomeViewModel) {

    // Keyed on the view model, so the load runs when this screen enters composition and again only
    // if a different view model instance is passed in.
    LaunchedEffect(key1 = homeViewModel) {

        homeViewModel.getCard()
    }
    val getCardsState by homeViewModel.getCardsUIState.collectAsStateWithLifecycle()
    // The removal state starts as Idle, so the removal effect below does nothing until the view
    // model emits a value.
    val removeCardState by homeViewModel.removeCardUIState.collectAsStateWithLifecycle(UIState.Idle)

    // Local copy of the cards on screen. It is replaced only on a successful load and trimmed only
    // on a successful removal, so it survives recompositions but is lost when this screen leaves
    // composition.
    val cardList = remember {
        mutableStateListOf<Card>()
    }
    val removeCardDialogShow = remember {
        // First is the card whose removal is being confirmed and second is whether the dialog is
        // shown; Card() is a placeholder used while the flag is false.
        mutableStateOf(Pair(Card(), false))
    }

    val context = LocalContext.current

    if (removeCardDialogShow.value.second) {
        val card = removeCardDialogShow.value.first
        // Masked label: for example, first6 "411111" and last4 "1111" give "411111****1111".
        val userStr = card.first6 + "****" + card.last4
        // Remembered inside this branch, so it starts again as true each time the dialog branch
        // re-enters composition.
        val isDialogShowState = remember {
            mutableStateOf(removeCardDialogShow.value.second)
        }
        ConfirmationDialog(
            isDialogShowState,
            userStr,
            description = "Do you want to remove this card?",
            positiveText = "No Keep it",
            negativeText = "Yes, Remove it",
            imageResourceId = if (card.cardType == "visa") R.drawable.ic_visa else R.drawable.ic_master_card
        ) { userActions ->
            removeCardDialogShow.value = Pair(Card(), false)
            // The shared flag is cleared first, which hides the dialog whatever the user chose.
            // Only Negative, labelled "Yes, Remove it", starts a removal, and nothing happens for
            // a card whose cardID is null.
            when (userActions) {
                UserAction.Negative -> {
                    card.cardID?.let {
                        homeViewModel.removeCard(it.toString())
                    }
                }

                else -> {}
            }
        }
    }

    // Reruns whenever the load state changes. Success replaces the whole list instead of appending
    // to it, so a reload never duplicates cards.
    LaunchedEffect(key1 = getCardsState) {
        when (val cardsState = getCardsState) {
            is UIState.Error -> {
                showToast(
                    context = context,
                    message = "Could not load your cards. Please try again."
                )
            }

            UIState.Idle -> {}
            UIState.Loading -> {}

            is UIState.Success -> {
                cardList.clear()
                cardList.addAll(cardsState.data)
            }
        }
    }

    // Reruns on each new removal state. Matching is by string, because the removal result is
    // compared with cardID converted to text.
    LaunchedEffect(key1 = removeCardState) {
        when (val removeState = removeCardState) {
            is UIState.Error -> {
                showToast(
                    context = context,
                    message = "Could not remove your card. Please try again."
                )
            }

            UIState.Idle -> {}
            UIState.Loading -> {}

            is UIState.Success -> {
                // Drop the card whose id the removal call returned
                cardList.removeIf { it.cardID?.toString() == removeState.data }
                // This toast shows even if no card in the list matched the returned id.
                showToast(
                    context = context,
                    message = "Your card has been removed SuccessFully"
                )
            }
        }
    }

    CardSurface() {
        when {
            // Loading and Error leave the list unchanged, so the placeholder also appears while
            // the first load is running or after it has failed.
            cardList.isNotEmpty() -> {
                LazyColumn(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // CardListContent returns a function that is invoked here with this
                    // LazyListScope. It is given the same dialog state that this screen reads
                    // above to show the confirmation.
                    CardListContent(cardList, removeCardDialogShow)(this)
                }
            }

            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.no_cards_place),
                        contentDescription = "No cards",
                    )
                    Text(
                        text = stringResource(id = R.string.you_have_no_credit_or_debit_cards_saved_at_the_moment),
                        style = MaterialTheme.typography.h2.copy(
                            color = blue15,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center

                        )
                    )
                    Text(
                        text = stringResource(id = R.string.you_can_save_your_card_information_at_the_payment_screen_after_checkout),
                        style = MaterialTheme.typography.h4.copy(
                            color = grey29,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    )
                }

            }

        }

    }

}
