/*
 * Supplies ViewModels with the subcategory ID read from their SavedStateHandle, tagged with
 * @CatIDParameter so it stays apart from other injected strings.
 */
package com.calrerio.app.di

import androidx.lifecycle.SavedStateHandle
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
class NavigationParameterModule
{
    @Provides
    @CatIDParameter
    fun provideCatIDParameter(savedStateHandle: SavedStateHandle): String
    {
        // Throws when the "subCategoryId" argument is absent, so ViewModel creation fails.
        return savedStateHandle.get<String>(NavigationParameter.CAT_ID_PARAMETER)
            ?: throw IllegalArgumentException(
                "Could not get the 'CatID' parameter")
    }
}
