/*
 * Composable content for a category destination. It reads categoryId and subCategoryId from the
 * back-stack entry's arguments and collects the category and its subcategories from HomeViewModel
 * as lifecycle-aware state. It shows ProductByCategory once the category is non-null, and a "Hang
 * on..." placeholder before that. When a product is picked, it is stored in SharedViewModel before
 * navigating, because the detail route carries no product argument.
 */
package com.calrerio.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrerio.app.communicator.SharedViewModel
import com.calrerio.app.state.HomeViewModel
import com.calrerio.app.ui.ProductByCategory
import com.calrerio.app.ui.theme.white

internal class CategoryProductsScreen(
    val homeViewModel: HomeViewModel,
    val sharedViewModel: SharedViewModel,
    val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(contentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        val categoryId = entry.arguments?.getString("categoryId")
        val subCategoryId = entry.arguments?.getString("subCategoryId")
        // remember has no key, so the flow is built once per composition and a later categoryId
        // change does not query again. A missing id is queried as "". The null initial value keeps
        // the placeholder up until the first emission.
        val category by remember { homeViewModel.getCategory(categoryId ?: "") }.collectAsStateWithLifecycle(null)
        // The empty-list initial value lets the list render with no subcategories until the flow
        // emits.
        val subCategories by remember { homeViewModel.getSubCategories(categoryId ?: "") }.collectAsStateWithLifecycle(
            emptyList()
        )

        LaunchedEffect(categoryId) {
            if (categoryId != null) {
                homeViewModel.getCategory(categoryId)
                homeViewModel.getSubCategories(categoryId)
            }
        }

        category?.let {
            // The subcategory id arrives as a string. toIntOrNull turns a missing or non-numeric
            // value, such as "abc", into null rather than throwing.
            ProductByCategory(
                subCategoryList = subCategories,
                category = it,
                subCategoryId?.toIntOrNull(),
            ) { product ->
                sharedViewModel.setProduct(product)
                // This runs after setProduct so the detail destination finds the chosen product
                // already in SharedViewModel.
                navController.navigate(Destination.ProductDetail.route)
            }
        } ?: run {
            // Placeholder shown until the category has loaded
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxSize()
                    .background(white)
            ) {
                // The only content while category is null, including when the flow for an empty or
                // unknown id never emits.
                Text(
                    modifier = Modifier.padding(15.dp, 8.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                    text = "Hang on...",
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontSize = 16.sp)
                )
            }
        }
    }
}
