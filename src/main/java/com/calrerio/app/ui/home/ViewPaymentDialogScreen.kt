/*
 * Shows a payment's proof image in a sheet pinned to the bottom of a full-screen overlay. The
 * composable asks HomeViewModel to load the proof for paymentId, then watches paymentProofState.
 * It uses that state to set the shared loading flag, show error snackbars and store the image URL.
 * The sheet shows a shimmer while that flag is set and otherwise loads the stored URL with Coil.
 * Any tap on the backdrop calls onCloseDialog, and ancestors must provide LocalIsLoading and
 * LocalSnackBarHostState.
 */
package com.calrerio.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.calrerio.app.R
import com.calrerio.app.model.PaymentProof
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.components.LocalIsLoading
import com.calrerio.app.ui.components.LocalSnackBarHostState
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.white
import com.calrerio.app.util.shimmerEffect
import kotlinx.coroutines.launch

@Composable
fun ViewPaymentDialogScreen(
    homeViewModel: HomeViewModel,
    paymentId: String?,
    onCloseDialog: () -> Unit
){

    // Holds the proof URL for the Coil request; it starts empty and is only filled when a Success
    // state arrives.
    var image = remember { mutableStateOf<String>("") }
    val context = LocalContext.current
    val snackBarHostState = LocalSnackBarHostState.current
    val coroutineScope = rememberCoroutineScope()
    // Until the flow emits, the value is Idle, and collection pauses while the lifecycle is below
    // STARTED.
    val viewPaymentState = homeViewModel.paymentProofState.collectAsStateWithLifecycle(initialValue = UIState.Idle)
    val coroutineScopes = rememberCoroutineScope()
    // A MutableState shared through a CompositionLocal, so writes here are seen by every other
    // reader of the same local.
    val isLoading = LocalIsLoading.current

    // Keyed on paymentId, so the load reruns only when the id changes; a null id sends no request,
    // the state stays Idle and the shimmer keeps showing.
    LaunchedEffect(paymentId) {
        paymentId?.let { homeViewModel.paymentProof(it) }
    }


    // Reruns for each new state value; Idle and Loading both keep the loading flag on, so the
    // shimmer shows until a result arrives.
    LaunchedEffect(viewPaymentState.value) {
        when (val state = viewPaymentState.value) {
            is UIState.Idle -> {
                isLoading.value = true
            }
            is UIState.Loading -> {
                isLoading.value = true
            }
            is UIState.Error -> {
                isLoading.value = false
                val message = state.message
                // showSnackbar suspends until the snackbar is dismissed, and this effect is
                // cancelled when the state changes. Launching in a separate scope keeps the
                // message on screen after that.
                coroutineScopes.launch {
                    snackBarHostState.showSnackbar(message)
                }
            }
            is UIState.Success -> {
                isLoading.value = false
                // A null proof becomes an empty string, because image is declared as a non-null
                // String.
                image.value = state.data.proof ?: ""


            }
        }
    }


    val configuration = LocalConfiguration.current
    val interactionSource = remember { MutableInteractionSource() }

    val shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)

    // Fills the screen with no ripple indication, so a tap on the backdrop closes the dialog
    // without visual feedback.
    Box(
        modifier = Modifier.fillMaxSize().clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {
                onCloseDialog()
            }
        ), contentAlignment = Alignment.Center
    ) {
        // Dialog Content
        Card(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            shape = shape,
            backgroundColor = white
        ) {
            Box(
                modifier = Modifier
                    .padding(16.dp)
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.Transparent), contentAlignment = Alignment.TopStart
            ) {



                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Rounded top grey pill (centered horizontally)
                   Divider(modifier = Modifier
                       .width((configuration.screenWidthDp * 0.1f).dp)
                       .clip(CircleShape),
                       color = dividerGray,
                       thickness = 4.dp)

                    // The image area is half the screen height; for example, an 800dp-tall screen
                    // gives a 400dp area.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .fillMaxWidth().height((configuration.screenHeightDp * 0.5f).dp),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Branches on the shared flag rather than on viewPaymentState directly, so
                        // any other writer of LocalIsLoading also switches this view.
                        if(isLoading.value) {

                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .shimmerEffect()
                            )
                        }
                        else {
                            // Built again on every recomposition; the same no_image_place drawable
                            // serves as both placeholder and error image, and crossfade animates
                            // the change.
                            val request = ImageRequest.Builder(context)
                                .data(image.value)
                                .error(R.drawable.no_image_place)
                                .placeholder(R.drawable.no_image_place)
                                .crossfade(true)
                                .build()

                            // The loading slot shows a spinner while Coil fetches the image, and
                            // ContentScale.Fit keeps the whole image inside the box.
                            SubcomposeAsyncImage(
                                model = request,
                                contentDescription = stringResource(R.string.app_name),
                                modifier = Modifier.fillMaxSize(),
                                loading = { CircularProgressIndicator() },
                                contentScale = ContentScale.Fit,
                            )

                        }
                    }
                }
            }
        }
    }
}
