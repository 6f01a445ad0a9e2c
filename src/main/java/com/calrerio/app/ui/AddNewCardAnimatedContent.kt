/*
 * Shows the card-entry fields in an animated block that is visible only while isAddNewCard is
 * true. The caller's MutableStates go straight to CardDetailsColumn, so edits made there land in
 * state the caller owns and survive the block being hidden.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.calrerio.app.data.Month
import com.calrerio.app.data.Year

internal class AddNewCardAnimatedContent(
    private val scope: ColumnScope,
    private val isAddNewCard: MutableState<Boolean>,
    private val cardHolderFirstName: MutableState<TextFieldValue>,
    private val cardHolderLastName: MutableState<TextFieldValue>,
    private val cardNumber: MutableState<TextFieldValue>,
    private val expMonth: MutableState<Month?>,
    private val expYear: MutableState<Year?>,
    private val cardCVV: MutableState<TextFieldValue>,
    private val saveCardCheck: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Running inside the ColumnScope picks the column overload of AnimatedVisibility, whose
        // default transitions fade and expand or shrink vertically.
        with(scope) {
            // Reading isAddNewCard.value here makes this re-run when the flag changes, which
            // starts the show or hide animation; (this) hands CardDetailsColumn the scope of this
            // block.
            AnimatedVisibility(visible = isAddNewCard.value, content = {
                CardDetailsColumn(
                    cardHolderFirstName = cardHolderFirstName,
                    cardHolderLastName = cardHolderLastName,
                    cardNumber = cardNumber,
                    expMonth = expMonth,
                    expYear = expYear,
                    cardCVV = cardCVV,
                    saveCardCheck = saveCardCheck
                )(this)
            })
        }
    }
}
