/*
 * Draws a circular, white, blue-outlined floating button that holds the cart icon from
 * MyKartBottomButtonIcons, with a red count badge over it. Clicks go straight to onClick.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrerio.app.ui.theme.errorRed
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.white

@Composable
fun MyKartBottomButton(cartCount: Int,onClick: ()-> Unit) {
    Column(verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The 2dp primaryBlue border uses the same CircleShape as the button, so it traces the
        // button's edge.
        FloatingActionButton(
            onClick = { onClick() },
           modifier = Modifier
                .border(2.dp, primaryBlue, CircleShape),
            shape = CircleShape,
            backgroundColor = Color.White
        ) {
            // The badge lambda emits nothing when cartCount is zero or negative, so only the icon
            // shows; for example, 0 hides the badge and 3 shows it.
            BadgedBox(badge = {
                if (cartCount > 0) {
                    // The offset moves the badge 10dp left and 2dp down from its default corner,
                    // and the white 1dp ring separates its red fill from the icon.
                    Badge(
                        modifier = Modifier
                            .offset(x = (-10).dp, y = 2.dp)
                            .padding(4.dp)
                            .border(1.dp, white, CircleShape),
                        backgroundColor = errorRed,
                        contentColor = white
                    ) {
                        // The count is shown as its full decimal string, so 120 prints three
                        // digits in the 10sp bold label.
                        Text(
                            text = cartCount.toString(),
                            style = MaterialTheme.typography.h4.copy(
                                color = white,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
            }, content = MyKartBottomButtonIcons.kartIcon)
        }
    }
}
