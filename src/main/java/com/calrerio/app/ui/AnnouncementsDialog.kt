/*
 * Shows announcement images in a swipeable card, driven by the view model's announcement UI state.
 * A launched effect reacts to each new state: idle and loading set a loader flag, an error shows
 * its message in a snackbar, and success replaces a local list. The pager takes its page count
 * from that list and shows the newest announcement on the first page.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Card
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.calrerio.app.FillImageFromURLWithPlaceHolder
import com.calrerio.app.model.Announcements
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.state.UIState
import com.calrerio.app.ui.theme.White

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AnnouncementsDialog(homeViewModel: HomeViewModel) {
    val snackState = remember { SnackbarHostState() }
    // The local copy is snapshot state, so the pager recomposes when a success result replaces its
    // contents.
    val announcements = remember { mutableStateListOf<Announcements>() }
    var showLoader by remember { mutableStateOf(false) }
    val uiState = homeViewModel.getAnnouncementsUIState.collectAsStateWithLifecycle()
    // The effect is keyed on the state value, so it restarts whenever a new state arrives and
    // cancels any snackbar still showing for the previous one.
    LaunchedEffect(key1 = uiState.value, block = {
        when (uiState.value) {
            is UIState.Error -> {
                showLoader = false
                // showSnackbar suspends until the snackbar is dismissed or times out.
                snackState.showSnackbar((uiState.value as UIState.Error).message)

            }
            is UIState.Idle -> {
                showLoader = true
            }
            is UIState.Loading -> {
                showLoader = true
            }
            is UIState.Success -> {
                showLoader = false
                // Clearing first means a repeated success replaces the list rather than appending
                // to it.
                announcements.clear()
                announcements.addAll((uiState.value as UIState.Success<List<Announcements>>).data)
            }
        }
    })

    Card(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = White,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The page count lambda is re-read, so the pager grows from zero pages to the list
            // size once success fills the list.
            val pagerState = rememberPagerState { announcements.size }
            // Pages index the reversed list: with three entries, page 0 shows the last one added
            // and page 2 shows the first.
            HorizontalPager(state = pagerState, modifier = Modifier.height(350.dp)) { page ->
                // Newest announcement first
                val currentAnnouncement = announcements.reversed()[page]
                // A missing image URL is passed as an empty string.
                FillImageFromURLWithPlaceHolder(modifier = Modifier.fillMaxSize(), currentAnnouncement.imageUrl ?: "")
            }
            // The snackbar host sits inside the card below the pager, so error messages appear
            // within the dialog.
            SnackbarHost(hostState = snackState)
        }
    }
}
