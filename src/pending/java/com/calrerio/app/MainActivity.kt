package com.calrerio.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.calrerio.app.ui.ProductListViewModel
import com.calrerio.app.viewmodel.ContainerProductsViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Lets Hilt inject into this activity.
 */
@AndroidEntryPoint
class MainActivity : ComponentActivity() {

    interface ViewModelFactoryProvider {
        fun containerProductsVMFactory(): ContainerProductsViewModel.Factory
        fun productListVMFactory(): ProductListViewModel.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole UI is the Navigation composable; nothing from savedInstanceState is read here
        // beyond the super call.
        setContent {
            Navigation()
        }
    }
}
