/*
 * Shows a confirmation sheet pinned to the bottom of a full-screen dialog. The sheet holds a short
 * bar, an icon, a title, a description and one or two buttons. The caller owns visibility through
 * the MutableState<Boolean>. This function never reads that value; it only sets it to false on a
 * system dismiss request or a tap outside the sheet. So the caller must check the flag and stop
 * composing the dialog. Button presses only report a UserAction through buttonClick and leave
 * dialogState unchanged, so the caller decides whether to close.
 */
package com.calrerio.app.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.button.WhiteRoundedButton
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray

/**
 * The title uses blue15 unless titleColor is given. imageResourceId is loaded with
 * painterResource, so it must be a drawable id. With showNegative set to false, only the positive
 * button appears and negativeText is ignored.
 */
@Composable
fun ConfirmationDialog(
    dialogState: MutableState<Boolean>,
    title: String,
    titleColor: Color = blue15,
    description: String,
    positiveText: String,
    negativeText: String,
    @DrawableRes imageResourceId: Int,
    showNegative: Boolean = true,
    buttonClick: (UserAction) -> Unit
) {
    // Setting usePlatformDefaultWidth to false removes the platform's default dialog width. This
    // lets the Box below fill the whole window, so the sheet can reach the screen edges and
    // outside taps can be caught.
    Dialog(onDismissRequest = { dialogState.value = false },
        properties = DialogProperties(usePlatformDefaultWidth = false)) {

        // Wrapping the source in remember keeps the same instance across recompositions. Passing
        // indication = null means the outside tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping anywhere outside the card dismisses the dialog
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null,
                    onClick = { dialogState.value = false }),
            contentAlignment = Alignment.BottomCenter
        ) {
            // IntrinsicSize.Min sizes the card to its content, not the full screen. Only the top
            // corners are rounded because the sheet sits on the bottom edge.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
                backgroundColor = Color.White,
            ) {
                // spacedBy adds 12dp between each pair of children. Paddings on the children add
                // to this gap.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The bar's width is 15% of the screen width in dp, so a 360dp screen gives a
                    // 54dp bar. It is 4dp thick and clipped to a circle shape.
                    Divider(
                        modifier = Modifier
                            .width(
                                LocalConfiguration.current.screenWidthDp.dp * 0.15f
                            )
                            .clip(CircleShape),
                        color = dividerGray, thickness = 4.dp
                    )

                    // A null contentDescription marks the image as decorative. The 24dp top
                    // padding plus the 12dp spacing leaves 36dp below the bar.
                    Image(
                        painter = painterResource(id = imageResourceId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .width(40.dp)
                    )

                    // The h2 style is copied with its colour, size and centring overridden. The
                    // explicit fontWeight then replaces the style's weight.
                    Text(
                        title,
                        modifier = Modifier
                            .wrapContentSize(align = Alignment.Center),
                        style = MaterialTheme.typography.h2.copy(
                            color = titleColor,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        ),
                        fontWeight = FontWeight.Bold
                    )

                    // Only the size and alignment are overridden here, so the colour comes from
                    // the theme's h4 style.
                    Text(
                        description,
                        modifier = Modifier
                            .wrapContentSize(align = Alignment.Center),
                        style = MaterialTheme.typography.h4.copy(
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        ),
                        fontWeight = FontWeight.Normal
                    )


                    // The positive button always appears. Its click only forwards
                    // UserAction.Positive and does not close the dialog.
                    RoundedButtonWithProgress(
                        Modifier
                            .fillMaxWidth().padding(top = 8.dp), buttonText = positiveText,
                        applyClick = {
                            buttonClick(UserAction.Positive)
                        })

                    // Only this flag controls whether the negative button is shown.
                    if (showNegative) {
                        WhiteRoundedButton(
                            modifier = Modifier.fillMaxWidth(),
                            buttonText = negativeText,
                            applyClick = {
                                buttonClick(UserAction.Negative)
                            }
                        )
                    }
                }
            }
        }
    }
}
