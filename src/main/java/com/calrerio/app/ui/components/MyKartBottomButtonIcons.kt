/*
 * Provides the cart icon composable for a bottom button, loaded from a drawable resource rather
 * than the built-in icon set.
 */
package com.calrerio.app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.ui.theme.primaryBlue

internal object MyKartBottomButtonIcons {
    /**
     * The BoxScope receiver lets this lambda go straight into Box-based content slots; the icon is
     * fixed at 25 dp and tinted primary blue.
     */
    @JvmField
    val kartIcon: @Composable (BoxScope.() -> Unit) = { Icon(painter = painterResource(id = R.drawable.kart), contentDescription = "Bottom Bar Title", Modifier.size(25.dp), tint = primaryBlue) }
}
