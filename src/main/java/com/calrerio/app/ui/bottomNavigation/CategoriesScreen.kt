/*
 * Shows a category browser: a search entry at the top, then a card holding a heading and a
 * vertically scrolling list of image tiles, one per category. CategoriesScreen reads the current
 * list from the State it is given and hands it, with the selection callback, to
 * MyPopularCategoriesUI, which draws each tile. Tapping the search widget calls navigateToSearch,
 * and tapping a tile passes that Category back through selectedCategory.
 */
package com.calrerio.app.ui.bottomNavigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrerio.app.FillImageFromURLWithPlaceHolder
import com.calrerio.app.R
import com.calrerio.app.model.Category
import com.calrerio.app.ui.CardSurface
import com.calrerio.app.ui.SearchWidget
import com.calrerio.app.ui.theme.blue15

@Composable
fun CategoriesScreen(
    state:State<List<Category>>,
    navigateToSearch: () -> Unit,
    selectedCategory: (Category) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        SearchWidget(navigateToSearch)

        CardSurface {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(id = R.string.shop_popular_categories),
                    modifier = Modifier
                        .padding(8.dp)
                        .wrapContentSize(align = Alignment.Center),
                    color = blue15, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h2.copy(fontSize = 20.sp)
                )

                // Reading state.value during composition subscribes this screen to the State, so a
                // new list causes recomposition; the lambda only forwards the tapped category to
                // the caller.
                MyPopularCategoriesUI(state.value, selectedCategory = { category ->
                    selectedCategory(category)
                })

            }
        }

    }
}

@Composable
fun MyPopularCategoriesUI(
    categoryList: List<Category>,
    selectedCategory: (Category) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items carry no key, so they are tracked by position; an empty list leaves the area under
        // the heading blank.
        items(categoryList) { category ->
            // Each tile takes 15% of the screen height
            val modifier = Modifier
                .fillMaxWidth()
                .height(LocalConfiguration.current.screenHeightDp.dp * 0.15f)
                .clip(shape = RoundedCornerShape(16.dp))
                .clickable {
                    selectedCategory(category)
                }

            // A null categoryImgUrl is passed as an empty string rather than null.
            FillImageFromURLWithPlaceHolder(
                modifier, category.categoryImgUrl ?: ""
            )
        }
    }
}
