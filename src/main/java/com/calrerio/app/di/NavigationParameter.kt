package com.calrerio.app.di

/*
* The SavedStateHandle class is used by the Compose Navigation library
* to save the state of the composables being navigated to.
* This object is used, under the hood, by each composable being created.
*
* For any values obtained from the get() function
* of the SavedStateHandle to be available,
* the values must first be set as navigation arguments
* by applying the navArgument function to the route at which
* the composable being navigated to is added to the NavHost.
* */
object NavigationParameter
{
    // Must equal the navArgument name declared on the route, or provideCatIDParameter throws when
    // the value is looked up.
    const val CAT_ID_PARAMETER = "subCategoryId"
}
