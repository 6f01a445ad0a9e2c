/*
 * Composable helpers that get assisted factories from the hosting activity's Hilt entry point and
 * pass them to Compose's viewModel(), giving each category id its own view model instance.
 */
package com.calrerio.app.ui

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import com.calrerio.app.MainActivity
import com.calrerio.app.viewmodel.ContainerProductsViewModel

import dagger.hilt.android.EntryPointAccessors

/**
 * this helper provides a view model created through its assisted factory with the given category id, keyed by that id
 */
@Composable
fun productListViewModel(
    categoryId: Int
): ProductListViewModel {
    // The current context must be an Activity, or this cast throws.
    val factory = EntryPointAccessors.fromActivity(
        LocalContext.current as Activity,
        MainActivity.ViewModelFactoryProvider::class.java
    ).productListVMFactory()

    // Keyed by the id string, categories 3 and 7 get separate instances, while recomposing with 3
    // reuses the stored one without calling the factory again.
    return viewModel(
        key = categoryId.toString(),
        factory = ProductListViewModel.provideProductListVMFactory(factory, categoryId)
    )
}

@Composable
fun containerProductsViewModel(
    categoryId: Int
): ContainerProductsViewModel {
    val factory = EntryPointAccessors.fromActivity(
        LocalContext.current as Activity,
        MainActivity.ViewModelFactoryProvider::class.java
    ).containerProductsVMFactory()

    return viewModel(
        key = categoryId.toString(),
        factory = ContainerProductsViewModel.provideContainerVM(factory, categoryId)
    )
}
