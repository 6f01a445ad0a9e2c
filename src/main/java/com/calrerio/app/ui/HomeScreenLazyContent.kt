/*
 * Builds the home screen's lazy list; an instance is a function over LazyListScope, so it can be
 * handed directly as a lazy list's content block. All inputs arrive through the constructor, and
 * invoke reads isLoading and containerList while emitting items, so changes to them rebuild the
 * list. While loading it emits shimmer placeholders; otherwise it emits a banner section followed
 * by either one empty-state item or one item per container. Each container item shows a tappable
 * header image, a title row with a view-all control and a horizontal LazyRow, and taps go out
 * through the two callbacks.
 */
package com.calrerio.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.FillImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.model.Banner
import com.calrerio.app.model.Containers
import com.calrerio.app.model.Product
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.theme.primaryBlue

import kotlin.Pair

/**
 * selectedContainer receives an (id, name) pair; selectedProduct and homeViewModel are only
 * forwarded to LazyRowContent.
 */
internal class HomeScreenLazyContent(
    private val containerList: SnapshotStateList<Containers>,
    private val isLoading: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val bannerList: State<List<Banner>>,
    private val columnScope: ColumnScope,
    private val selectedContainer: (Pair<Int, String>) -> Unit,
    private val homeViewModel: HomeViewModel,
    private val selectedProduct: (Product) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Called each time the lazy list rebuilds its content; the branch taken decides the whole item
     * set, so loading and loaded items never appear together.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        if (isLoading.value) {
            lazyListScope.item(
                content = { HomeBannerShimmer() }
            )
            // Five fixed ContainerShimmer rows stand in for containers while loading, however many
            // containerList holds.
            lazyListScope.items(
                count = 5,
                itemContent = { ContainerShimmer() }
            )
        } else {
            // The banner comes first in the loaded state too, so it stays on top whatever the
            // container outcome; bannerList is passed on as State and read inside the section.
            lazyListScope.item(
                content = { HomeBannerSection(pagerState = pagerState, bannerList = bannerList) }
            )
            // Shown when no container has any products
            if (containerList.all { it.productsData.isNullOrEmpty() }) {
                // all() is true for an empty list, so an empty containerList also lands here and
                // shows the single EmptyContainersView item.
                lazyListScope.item(
                    content = { EmptyContainersView() }
                )
            } else {
                // One item per container by index; a null key means position-based keys, so
                // reordering containerList does not move item state with it. Containers with null
                // or empty productsData still take a slot but emit no UI, e.g. three containers
                // with the middle one empty render two sections.
                lazyListScope.items(
                    count = containerList.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index ->
                        val container = containerList[index]
                        if (!container.productsData.isNullOrEmpty()) {
                            // Uses the container's mobile image variant, or an empty URL when
                            // imageVariants or mobile is null; tapping it reports the container
                            // the same way the view-all control does.
                            FillImageFromURLWithPlaceHolder(
                                modifier = with(columnScope) {
                                    // Height is 15% of the screen height in dp, e.g. an 800dp-tall
                                    // screen gives a 120dp image; clip comes before clickable so
                                    // the touch ripple stays inside the rounded corners, and align
                                    // is the ColumnScope version available only inside
                                    // with(columnScope).
                                    Modifier.fillMaxWidth()
                                        .height(with(LocalConfiguration.current) { screenHeightDp.dp * 0.15f })
                                        .padding(horizontal = 10.dp, vertical = 0.dp)
                                        .clip(shape = RoundedCornerShape(16.dp))
                                        .align(alignment = Alignment.Start)
                                        .clickable(
                                            onClick = { selectedContainer.invoke(Pair(container.id ?: 0, container.name ?: "")) }
                                        )
                                },
                                imageUrl = container.imageVariants?.mobile ?: ""
                            )
                            // The name takes weight 1f, so it fills the free width and pushes
                            // view-all to the end; IntrinsicSize.Min keeps the row as tall as its
                            // tallest child. A null id is sent as 0 and a null name as an empty
                            // string.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(intrinsicSize = IntrinsicSize.Min)
                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                                content = {
                                    Text(
                                        text = container.name?.toString() ?: "",
                                        modifier = Modifier.weight(weight = 1f)
                                            .padding(top = 6.dp),
                                        style = TextStyle(
                                            color = Color.Black,
                                            fontSize = 16.sp,
                                            fontFamily = FontFamily(
                                                Font(resId = R.font.manrope_bold)
                                            )
                                        )
                                    )
                                    Row(
                                        modifier = Modifier.clip(shape = CircleShape)
                                            .clickable(
                                                onClick = { selectedContainer.invoke(Pair(container.id ?: 0, container.name ?: "")) }
                                            )
                                            .padding(6.dp)
                                            .height(intrinsicSize = IntrinsicSize.Min),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        content = {
                                            Text(
                                                text = stringResource(id = R.string.view_all),
                                                style = TextStyle(
                                                    color = primaryBlue,
                                                    fontSize = 14.sp,
                                                    fontFamily = FontFamily(
                                                        Font(resId = R.font.manrope_semibold)
                                                    )
                                                )
                                            )
                                            Image(
                                                painter = painterResource(id = R.drawable.view_all),
                                                contentDescription = null,
                                                colorFilter = ColorFilter.tint(color = primaryBlue)
                                            )
                                        }
)
                                }
)
                            // Products scroll horizontally inside the vertical list;
                            // LazyRowContent builds the row from this container, with
                            // homeViewModel and selectedProduct passed through.
                            LazyRow(
                                modifier = Modifier.fillMaxWidth()
                                    .padding(vertical = 10.dp),
                                content = LazyRowContent(
                                    containerData = container,
                                    homeViewModel = homeViewModel,
                                    selectedProduct = selectedProduct
                                )
                            )
                        }
                    }
)
            }
        }
    }
}
