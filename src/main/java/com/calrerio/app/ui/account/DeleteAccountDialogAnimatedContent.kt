/*
 * Renders the password prompt inside an animated delete-account dialog: a title, a password field,
 * a proceed button with a progress indicator and a cancel button, stacked in a centred column. The
 * caller owns both the password state and the loading state. The same password state object goes
 * to the field and to the proceed action, so both share one value.
 */
package com.calrerio.app.ui.account

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.CustomTitleText
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.components.CKPasswordTextField

@Composable
fun AnimatedVisibilityScope.DeleteAccountDialogAnimatedContent(
    currentPassword: MutableState<TextFieldValue>,
    onAccountDeleted: (Boolean) -> Unit,
    isLoading: MutableState<Boolean>,
    authViewModel: AuthViewModel
) {
    // IntrinsicSize.Min makes the column only as tall as its children's minimum intrinsic height,
    // rather than filling the dialog.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CustomTitleText(text = stringResource(id = R.string.enter_your_password), modifier = Modifier.padding(start = 10.dp))
        CKPasswordTextField(modifier = Modifier,
            value = currentPassword,
            onValueChange = DeleteAccountNoOp,
            label = stringResource(id = R.string.account_password))
        // Reading isLoading.value here subscribes this composition to it, so a change to the
        // caller's state recomposes the button with the new progress flag.
        RoundedButtonWithProgress(modifier = Modifier,
            buttonText = stringResource(id = R.string.proceed_deletion),
            progress = isLoading.value,
            applyClick = DeleteAccountAction(authViewModel, currentPassword))

        // remember keyed on onAccountDeleted reuses one CloseDialogAction across recompositions
        // and builds a new one only when a different callback is passed.
        WhiteRoundedButton(modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(R.string.cancel),
            applyClick = remember(onAccountDeleted){CloseDialogAction(onAccountDeleted)})
    }

}
