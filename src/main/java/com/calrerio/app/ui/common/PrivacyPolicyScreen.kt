/*
 * Requests the privacy policy from the view model and mirrors its loading state into the shared
 * loading flag. Once the request succeeds, the policy is rendered as scrollable HTML text.
 */
package com.calrerio.app.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.CardSurface
import com.calrerio.app.ui.components.LocalIsLoading

@Composable
fun PrivacyPolicyScreen(homeViewModel: HomeViewModel, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val isLoading = LocalIsLoading.current
    // Collection pauses while the screen is below STARTED. The latest value is picked up again
    // when the screen returns.
    val privacyState by homeViewModel.getPrivacyPolicyUIState.collectAsStateWithLifecycle()
    BackHandler(onBack = onBackClick)
    // Keyed on Unit, so the request runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        homeViewModel.getPrivacyPolicy()
    }
    // Re-runs on each new state. Any state other than Loading, including an error, clears the
    // shared flag.
    LaunchedEffect(privacyState) {
        isLoading.value = privacyState is UIState.Loading
    }
    CardSurface {
        // Only a Success carrying a non-null privacyPolicy draws anything. Loading and error
        // states leave the scrolling column empty.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            (privacyState as? UIState.Success)?.data?.privacyPolicy?.let { context.HTMLText(it) }
        }
    }
}
