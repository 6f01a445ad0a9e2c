/*
 * Renders the add-card form as a vertical column of labelled inputs whose values all live in
 * MutableState objects that the caller creates and passes in. Text fields get their state object
 * directly. The month and year dropdowns and the save-card checkbox each get a current value plus
 * a setter that writes back into that same state. Because expMonth, expYear and saveCardCheck are
 * read here during composition, a write to any of them recomposes this column. The class holds no
 * other state, so it can be recreated freely as long as the same state instances are supplied.
 */
package com.calrerio.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.R
import com.calrerio.app.data.Month
import com.calrerio.app.data.Year
import com.calrerio.app.ui.components.autoCompleteDropDown
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.util.getMonths
import com.calrerio.app.util.getYears

/**
 * Implements the composable function type, so an instance can be passed wherever a content lambda
 * taking an AnimatedVisibilityScope is expected.
 */
internal class CardDetailsColumn(
    private val cardHolderFirstName: MutableState<TextFieldValue>,
    private val cardHolderLastName: MutableState<TextFieldValue>,
    private val cardNumber: MutableState<TextFieldValue>,
    private val expMonth: MutableState<Month?>,
    private val expYear: MutableState<Year?>,
    private val cardCVV: MutableState<TextFieldValue>,
    private val saveCardCheck: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedVisibilityScope) {
        // The 8 dp spacing applies between every child, which gives the gaps between label and
        // field pairs; only the first label adds an extra 4 dp of top padding.
        androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp), horizontalAlignment = androidx.compose.ui.Alignment.Start) {
            Text(text = stringResource(R.string.add_new_card), modifier = Modifier.wrapContentSize(androidx.compose.ui.Alignment.Center), color = grey29, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h1.copy(fontSize = 16.sp))
            CustomTitleText(
                text = stringResource(R.string.cardholder_first_name),
                isRequired = true,
                modifier = Modifier.padding(top = 4.dp),
            )
            CustomTextFieldText(
                state = cardHolderFirstName,
                placeHolder = stringResource(R.string.first_name),
            )
            CustomTitleText(text = stringResource(R.string.cardholder_last_name), isRequired = true, modifier = Modifier)
            CustomTextFieldText(
                state = cardHolderLastName,
                placeHolder = stringResource(R.string.last_name),
            )
            CustomTitleText(text = stringResource(R.string.card_number), isRequired = true, modifier = Modifier)
            // Both the card number and CVV fields pass KeyboardType.Number, but only this field
            // also passes maxValue 16.
            CustomTextFieldText(
                state = cardNumber,
                placeHolder = stringResource(R.string.placeholder_card),
                maxValue = 16,
                keyType = androidx.compose.ui.text.input.KeyboardType.Number,
            )

            CustomTitleText(text = stringResource(R.string.expiry_date), isRequired = true, modifier = Modifier)
            // The selected month is read from expMonth on each composition, so it is null until a
            // month is picked. Keying remember on expMonth keeps one setter lambda across
            // recompositions and builds a new one only when a different state object is passed in.
            autoCompleteDropDown(getMonths(), "MM", expMonth.value?.monthNumber, { it.monthNumber }, remember(expMonth) {
                { selected: Month -> expMonth.value = selected }
            })
            // This follows the same pattern as the month dropdown, but the setter is an
            // ExpYearChange instance, remembered per state object so the callback stays the same
            // across recompositions.
            autoCompleteDropDown(getYears(), "YYYY", expYear.value?.year, { it.year }, remember(expYear) {
                ExpYearChange(expYear)
            })

            Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp), verticalAlignment = androidx.compose.ui.Alignment.Top) {
                CustomTitleText(text = stringResource(R.string.security_code_cvv), isRequired = true, modifier = Modifier)
                Image(painter = painterResource(R.drawable.cvv), contentDescription = stringResource(R.string.cvv), modifier = Modifier.size(20.dp))
            }
            CustomTextFieldText(
                state = cardCVV,
                placeHolder = stringResource(R.string.enter_your_code),
                keyType = androidx.compose.ui.text.input.KeyboardType.Number,
            )
            // checked comes from saveCardCheck.value, and the remembered SaveCardCheckChange
            // writes the new value back, which triggers recomposition of this column.
            CustomCheckboxWithText(checked = saveCardCheck.value, onCheckedChange = remember(saveCardCheck) {
                SaveCardCheckChange(saveCardCheck)
            }, text = stringResource(R.string.save_this_card), textColor = grey29, fontSize = 14.sp)
            // Both notices read saveCardCheck, so ticking the box turns them primaryBlue and
            // unticking it returns them to grey29.
            Text(
                modifier = Modifier.padding(top = 10.dp),
                text = stringResource(R.string.we_partnered),
                style = MaterialTheme.typography.h4.copy(color = if (saveCardCheck.value) primaryBlue else grey29, fontSize = 14.sp),
            )
            Text(
                modifier = Modifier.padding(top = 10.dp),
                text = stringResource(R.string.calrerio_does_not_have_access),
                style = MaterialTheme.typography.h4.copy(color = if (saveCardCheck.value) primaryBlue else grey29, fontSize = 14.sp),
            )
        }
    }
}
