/*
 * Shows a four-page onboarding pager over a full-screen cropped background, with dot indicators
 * and a single button. The button advances one page per tap and calls onDone on the last page.
 * OnBoardingScreen owns the pager state and coroutine scope, and the pages come from
 * onBoardingPages. OnBoardingItem is a layout for one page's image, title and description.
 */
package com.calrerio.app.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrerio.app.R
import com.calrerio.app.RoundedButtonWithProgress
import com.calrerio.app.ui.SwapDotIndicators
import com.calrerio.app.ui.launchPagerScroll
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.grey29

@Composable
fun OnBoardingScreen(onDone: () -> Unit) {
    // The lambda supplies pageCount, which the last-page test and the dot indicators both read, so
    // changing 4 here updates all of them.
    val pagerState = rememberPagerState { 4 }
    // The scope is tied to this composition, so a scroll still running when the screen leaves is
    // cancelled.
    val coroutineScope = rememberCoroutineScope()
    // This is recomputed on every recomposition. With 4 pages it is true only at index 3, where
    // the button text switches to get_started and a tap calls onDone.
    val lastPage = pagerState.currentPage == pagerState.pageCount - 1
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.onboarding_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // weight(1f) gives the pager all the height left over after the indicators and the
            // button.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), pageContent = onBoardingPages)
            SwapDotIndicators(pagerState.pageCount, pagerState)
            // A tap before the last page scrolls to currentPage + 1, for example from 2 to 3.
            // Because the last page calls onDone instead, the target always stays below pageCount.
            RoundedButtonWithProgress(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                buttonText = stringResource(if (lastPage) R.string.get_started else R.string.next),
                applyClick = {
                    if (lastPage) onDone() else launchPagerScroll(coroutineScope, pagerState, pagerState.currentPage + 1)
                }
            )
        }
    }
}

@Composable
fun OnBoardingItem(image: Painter, title: String, description: String) {
    // spacedBy with CenterVertically keeps 16dp gaps and centres the whole group vertically inside
    // the padded page.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The width fills the page but the height is fixed at 280dp, so a tall image is scaled
        // down to fit that height.
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(280.dp)
        )
        Text(text = title, style = MaterialTheme.typography.h1.copy(color = blue15, textAlign = TextAlign.Center))
        Text(text = description, style = MaterialTheme.typography.body1.copy(color = grey29, textAlign = TextAlign.Center))
    }
}
