package com.calrerio.app.ui

import androidx.navigation.NavHostController
import com.calrerio.app.model.Subcategory
import com.calrerio.app.ui.navigation.Destination
import kotlinx.coroutines.Job

/**  Handles clicks on a subcategory item in the drawer and navigates
 * to the products screen for that subcategory. */
class DrawerSubcategorySelected(
    private val closeDrawer: () -> Job,
    private val navController: NavHostController
) : (Subcategory) -> Unit {
    /**
     * The drawer-close Job is not awaited, so navigation begins while the drawer is still
     * animating shut.
     */
    override fun invoke(subCategory: Subcategory) {
        closeDrawer()
        // The path is parent category then subcategory, e.g. parent 4 and id 17 give "4/17".
        navController.navigate(Destination.ProductsByCategory.withArgs("${subCategory.parentCategoryId}/${subCategory.id}"))
    }
}
