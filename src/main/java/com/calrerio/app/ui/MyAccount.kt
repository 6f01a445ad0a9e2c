/*
 * Draws the account menu as one scrolling column, using the AuthViewModel's menu state to decide
 * what a signed-in user or a guest sees. Whether userData is null picks the sections: a greeting,
 * account rows and a sign-out row when it is present, or a sign-in row when it is null. The
 * General rows always show. Rows either pass a Destination to the navigateTo callback or call a
 * Context helper. Signing out goes through a ConfirmationDialog driven by a remembered boolean,
 * and only its positive answer runs the logout, the move to Home and the toast, in that order.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.R
import com.calrerio.app.state.AuthViewModel
import com.calrerio.app.ui.common.ConfirmationDialog
import com.calrerio.app.ui.common.UserAction
import com.calrerio.app.ui.navigation.Destination
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.textBlack
import com.calrerio.app.ui.theme.textDarkBlue
import com.calrerio.app.util.fbMessenger
import com.calrerio.app.util.makeACall
import com.calrerio.app.util.makeAnMail
import com.calrerio.app.util.showToast

/**
 * Navigation is left to the caller: the screen only passes Destination values to navigateTo and
 * never moves between screens itself.
 */
@Composable
fun MyAccountScreen(
    authViewModel: AuthViewModel,
    navigateTo: (Destination) -> Unit,
) {
    // Collection follows the lifecycle, so updates pause while the screen is below STARTED, and
    // reading .value makes this composable recompose on each new menu state.
    val uiState = authViewModel.menuUIState.collectAsStateWithLifecycle()
    val user = uiState.value.userData
    // Builds the shown name from fname and lname. For example, fname "Jo" with a null lname gives
    // "Jo " with a trailing space, while a null fname gives "" even when lname is set.
    val name = if (user?.fname != null) user.fname + " " + (user.lname ?: "") else ""
    // remember keeps the flag across recompositions but not across a configuration change. The
    // same MutableState is handed to ConfirmationDialog as dialogState, so the dialog can read and
    // change it too.
    val showLogoutDialog = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // Passed as the format argument to R.string.app_version in the footer text.
    val version = "2.0.8"
    // The dialog is in the composition only while the flag is true, and only the sign-out row's
    // click sets it to true.
    if (showLogoutDialog.value) {
        ConfirmationDialog(
            dialogState = showLogoutDialog,
            title = stringResource(R.string.proceed_to_logout),
            description = stringResource(R.string.are_you_sure_you_want_to_logout),
            positiveText = stringResource(R.string.yes),
            negativeText = stringResource(R.string.no),
            imageResourceId = R.drawable.ic_logout
        ) {
            // Only UserAction.Positive logs the user out. Every other action just closes the
            // dialog and leaves the session as it is.
            when (it) {
                UserAction.Positive -> {
                    // The flag is cleared first so the dialog leaves the composition before the
                    // logout changes the state. After that, logOutUser runs, then navigation to
                    // Home, then a toast built with the Context captured when this composable ran.
                    showLogoutDialog.value = false
                    authViewModel.logOutUser()
                    navigateTo(Destination.Home)
                    showToast(context, "You have been logged out successfully")
                }
                else -> {
                    showLogoutDialog.value = false
                }
            }
        }
    }
    // The Box fills the card and scrolls vertically. rememberScrollState keeps the scroll position
    // across recompositions, so a state change does not jump the list back to the top.
    CardSurface {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 21.dp)
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This check uses the same snapshot as user above, so the greeting and account
                // rows appear exactly when a name can be built. A guest sees none of them.
                if (uiState.value.userData != null) {
                    Text(
                        text = stringResource(R.string.welcome),
                        modifier = Modifier.padding(start = 12.dp, top = 22.dp),
                        style = TextStyle(
                            color = textBlack,
                            fontFamily = FontFamily(Font(R.font.manrope_regular)),
                            fontSize = 10.sp
                        )
                    )
                    Text(
                        text = name,
                        modifier = Modifier.padding(start = 12.dp, top = 1.dp, bottom = 15.dp),
                        style = TextStyle(
                            color = textBlack,
                            fontFamily = FontFamily(Font(R.font.manrope_semibold)),
                            fontSize = 20.sp
                        )
                    )
                    // Each row gets its click handling through the Modifier passed into
                    // CustomRowTextWithImage, and a MenuDivider with 12.dp side padding goes
                    // between rows.
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.profile_icon),
                        text = stringResource(R.string.my_profile),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            navigateTo(Destination.MyProfile)
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.my_order_icon),
                        text = stringResource(R.string.my_orders),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            navigateTo(Destination.Orders)
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.card_icon),
                        text = stringResource(R.string.debit_credit_cards),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            navigateTo(Destination.MyDebitCreditCards)
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.star),
                        text = stringResource(id = R.string.calrerio_points),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            navigateTo(Destination.MyCalreRioPoints)
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.key_icon),
                        text = stringResource(id = R.string.change_password),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            navigateTo(Destination.ChangePassword)
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                }
                // The General header and the rows below it do not depend on userData, so guests
                // see them too.
                Text(
                    text = stringResource(id = R.string.general),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
                    style = TextStyle(
                        color = textBlack,
                        fontFamily = FontFamily(Font(R.font.manrope_bold)),
                        fontSize = 16.sp
                    )
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                CustomRowTextWithImage(
                    headerImage = painterResource(id = R.drawable.cloud),
                    text = stringResource(id = R.string.about_calrerio),
                    textColor = textDarkBlue,
                    textSize = 16.sp,
                    modifier = Modifier.clickable {
                        navigateTo(Destination.AboutUs)
                    }
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                CustomRowTextWithImage(
                    headerImage = painterResource(id = R.drawable.ic_privacy_policy),
                    text = stringResource(id = R.string.privacy_policy),
                    textColor = textDarkBlue,
                    textSize = 16.sp,
                    modifier = Modifier.clickable {
                        navigateTo(Destination.PrivacyPolicy)
                    }
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                CustomRowTextWithImage(
                    headerImage = painterResource(id = R.drawable.mail_icon),
                    text = stringResource(id = R.string.mailto_support_calrerio_ph),
                    textColor = textDarkBlue,
                    textSize = 16.sp,
                    modifier = Modifier.clickable {
                        // Hands the support address to the Context extension makeAnMail and does
                        // nothing more itself.
                        context.makeAnMail("support@shop.example")
                    }
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                // The number shown here and the one given to makeACall below are separate
                // literals, so a change has to be made in both places.
                CustomRowTextWithImage(
                    headerImage = painterResource(id = R.drawable.phone_icon),
                    text = "09000000000",
                    textColor = textDarkBlue,
                    textSize = 16.sp,
                    modifier = Modifier.clickable {
                        context.makeACall("09000000000")
                    }
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                CustomRowTextWithImage(
                    headerImage = painterResource(id = R.drawable.messenger_icon),
                    text = stringResource(id = R.string.let_s_chat_on_fb_messenger),
                    textColor = textDarkBlue,
                    textSize = 16.sp,
                    modifier = Modifier.clickable {
                        // Unlike the mail and call rows, this Context helper takes no argument.
                        context.fbMessenger()
                    }
                )
                MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                // The same null check as at the top picks the final row: sign-out for a user who
                // has data, sign-in otherwise, so exactly one of the two ever shows.
                if (uiState.value.userData != null) {
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.signout_icon),
                        text = stringResource(R.string.sign_out),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            // Clicking only opens the confirmation dialog. The logout itself runs
                            // in the dialog's positive branch.
                            showLogoutDialog.value = true
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                } else {
                    CustomRowTextWithImage(
                        headerImage = painterResource(id = R.drawable.group_13050__1_),
                        text = stringResource(R.string.sign_in_up),
                        textColor = textDarkBlue,
                        textSize = 16.sp,
                        modifier = Modifier.clickable {
                            // Sends a guest to the Login destination through the caller's
                            // callback.
                            navigateTo(Destination.Login)
                            val state = DrawerState.NAVIGATE_TO_LOGIN
                        }
                    )
                    MenuDivider(modifier = Modifier.padding(horizontal = 12.dp))
                }
                // The spacers above and below the version line keep it apart from the last divider
                // and from the bottom edge of the scroll area.
                Spacer(modifier = Modifier.height(20.dp))
                // stringResource fills the format argument of R.string.app_version with the
                // version value, and the text is centred across the full width.
                Text(
                    text = stringResource(R.string.app_version, version),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.h4
                        .copy(fontSize = 14.sp, color = primaryBlue),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }

}
