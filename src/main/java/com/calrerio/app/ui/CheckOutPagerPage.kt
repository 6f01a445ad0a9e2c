package com.calrerio.app.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.blueLight
import com.calrerio.app.ui.theme.grey29
import com.calrerio.app.ui.theme.primaryBlue

class CheckOutPagerPage(
    private val homeViewModel: HomeViewModel,
    private val onClick: (Int, String) -> Unit,
    private val soIdState: MutableState<String>,
    private val dirty: Int,
    private val isPermissionAvailableState: MutableState<Boolean>,
    private val context: Context,
    private val locationPermissions: Array<String>,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>

) {
    /**
     * Renders one page of the checkout pager: page 0 shows the delivery checkout, and any other
     * page shows the pickup checkout once location permission is held. The pager calls invoke with
     * each page index, and the class holds the view model, callbacks and shared state that both
     * pages use. Each checkout view gets the current soIdState value and a remembered (Int) ->
     * Unit adapter that passes an id to onClick along with soIdState's value at call time. While
     * isPermissionAvailableState is false, the pickup page instead shows a tappable prompt that
     * checks or requests the location permissions through checkOutLocationClick.
     */
    @Composable
    operator fun invoke(
        scope: PagerScope,
        page: Int
    ) {

        // Page 0 is delivery checkout; other pages show pickup, which needs location permission
        if(page == 0) {
            // The remember is keyed on onClick and soIdState, so recompositions reuse the same
            // adapter lambda and rebuild it only when either key changes; the adapter still reads
            // the latest soId each time it runs.
            CheckoutForDelivery(
                homeViewModel,
                soIdState.value,
                remember(onClick, soIdState) { onClick.checkOutSoIdChange(soIdState) }
            )
        } else {
            // Reading the state's value here subscribes this composable to it, so setting it to
            // true recomposes the page into the pickup checkout.
            if (!isPermissionAvailableState.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .height(IntrinsicSize.Min)
                        .clickable {
                            // A tap first checks every permission in locationPermissions; the
                            // system request is launched only when at least one is missing.
                            context.checkOutLocationClick(locationPermissions, locationPermissionLauncher
                            ) {
                                // checkOutLocationClick calls this only with true, on the path
                                // where every permission is already granted; the launch path does
                                // not call it.
                                isPermissionAvailableState.value = it
                            }
                        }
                        .padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.LocationOn,
                        contentDescription = "Location permission",
                        modifier = Modifier
                            .size(80.dp),
                        tint = blueLight
                    )
                    Text(
                        text = "Permission Not Available",
                        style = MaterialTheme.typography.h4
                            .copy(
                                color = blue15,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                    )
                    // The three spans split the sentence around the highlighted word: "Allow " is
                    // 6 characters, so indexOf gives 6, the word covers 6 until 14, and the last
                    // span runs from 14 to the full length.
                    Text(
                        text = with(AnnotatedString.Builder()) {
                            append("Allow Marketly to access this device's approximate location by clicking here")
                            addStyle(
                                style = SpanStyle(
                                    color = grey29,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                ), start = 0, end = "Allow Marketly to access this device's approximate location by clicking here".indexOf("Marketly")
                            )
                            addStyle(
                                style = SpanStyle(
                                    color = primaryBlue,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.ExtraBold
                                ), start = "Allow Marketly to access this device's approximate location by clicking here".indexOf("Marketly"), end = "Allow Marketly to access this device's approximate location by clicking here".indexOf("Marketly") + "Marketly".length
                            )
                            addStyle(
                                style = SpanStyle(
                                    color = grey29,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                ), start = "Allow Marketly to access this device's approximate location by clicking here".indexOf("Marketly") + "Marketly".length, end = "Allow Marketly to access this device's approximate location by clicking here".length
                            )
                            // The spans are added to the builder after append, and this call
                            // produces the immutable text that Text draws.
                            toAnnotatedString()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The pickup checkout is shown only after the permission state is true, and it
                // uses the same soId value and adapter as the delivery page.
                CheckoutForPickup(
                    homeViewModel,
                    soIdState.value,
                    remember(onClick, soIdState) { onClick.checkOutSoIdChange(soIdState) }
                )
            }
        }

    }
}

/**
 * Returns an adapter that takes only an id and reads soIdState.value when it is invoked, so a
 * later soId change is seen without rebuilding the lambda.
 */
internal fun ((Int, String) -> Unit).checkOutSoIdChange(soIdState: MutableState<String>): (Int) -> Unit =
    { id -> this(id, soIdState.value) }

internal fun Context.checkOutLocationClick(
    permissions: Array<String>,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    onResult: (Boolean) -> Unit
) {
    // For an empty array, all returns true, so onResult(true) runs with no request.
    if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        onResult(true)
    } else {
        // When any permission is not granted, the launcher asks for the whole array again,
        // including permissions already held.
        launcher.launch(permissions)
    }
}
