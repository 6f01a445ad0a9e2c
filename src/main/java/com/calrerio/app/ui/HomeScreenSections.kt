/*
 * Home screen building blocks: the banner carousel with page dots, shimmer placeholders for
 * banners and product rows, the empty-state message, and a product card for dialogs. Each
 * composable draws only from its arguments, and the caller supplies the data, pager state and
 * choice of which to show.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrerio.app.FillImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Product
import com.calrerio.app.ui.components.NoDataFound
import com.calrerio.app.ui.theme.blue15
import com.calrerio.app.ui.theme.dividerGray
import com.calrerio.app.ui.theme.primaryBlue
import com.calrerio.app.ui.theme.shimmer_gray
import com.calrerio.app.util.HomeShimmerItems
import com.calrerio.app.util.getCurrencyAmount
import com.calrerio.app.util.shimmerEffect

/**
 * Banner pager with one dot per banner; the dot at the pager's current page is drawn selected.
 */
@Composable
fun HomeBannerSection(pagerState: PagerState, bannerList: State<List<Banner>>) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Pages come from pagerState's page count, while images are read from bannerList by page
        // index. The state must not have more pages than the list has banners, or the lookup
        // throws. Only each banner's mobile link is shown.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .padding(10.dp)
        ) { page ->
            FillImageFromURLWithPlaceHolder(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp)),
                imageUrl = bannerList.value[page].mobileLink ?: ""
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each dot compares its index with currentPage, so the highlight follows swipes. The
            // list size, not the pager, sets the number of dots.
            repeat(bannerList.value.size) { index ->
                PageIndicatorView(
                    isSelected = pagerState.currentPage == index,
                    selectedColor = primaryBlue,
                    defaultColor = dividerGray,
                    defaultRadius = 8.dp,
                    selectedLength = 24.dp,
                    animationDurationInMillis = 300
                )
            }
        }
    }
}

@Composable
fun HomeBannerShimmer() {
    // This matches the real banner's 160dp height, 10dp padding and 16dp corners, so swapping in
    // the pager does not shift the layout.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
            .padding(10.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(shimmer_gray)
            .shimmerEffect()
    )
}

@Composable
fun ContainerShimmer() {
    // Placeholder for a product section: a title bar followed by a row of item shimmers.
    Column(modifier = Modifier.padding(horizontal = 10.dp)) {
        // This bar stands in for the section title.
        Box(
            modifier = Modifier
                .width(140.dp)
                .height(18.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(shimmer_gray)
                .shimmerEffect()
        )
        // Scrolling is turned off because the row only holds placeholders.
        LazyRow(userScrollEnabled = false) {
            // A fixed count of three items, each drawn by the shared shimmer item lambda.
            items(count = 3, itemContent = HomeShimmerItems.shimmerItem)
        }
    }
}

@Composable
fun EmptyContainersView() {
    // Shows the shared no-data message through NoDataFound.
    NoDataFound(stringResource(R.string.there_is_no_data_available_here))
}

@Composable
fun DialogCardContent(product: Product) {
    // Image, name and price are stacked with 10dp gaps inside 20dp padding.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The image fills the width at a fixed 200dp height.
        FillImageFromURLWithPlaceHolder(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            imageUrl = product.imageUrl ?: ""
        )
        // A null name shows as blank text.
        Text(text = product.displayName ?: "", style = MaterialTheme.typography.h4.copy(color = blue15))
        // price is a string, so a null or non-numeric price becomes null before it is passed to
        // getCurrencyAmount.
        Text(
            text = getCurrencyAmount(product.price?.toDoubleOrNull()),
            style = MaterialTheme.typography.h1.copy(color = primaryBlue)
        )
    }
}
